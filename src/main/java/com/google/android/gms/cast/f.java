package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.NoMediaSessionException;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Task that inserts items into the queue before the item with the given id (0: at the end).
 */
final class f extends RemoteMediaPlayer.MediaTask {
    private GoogleApiClient b;
    private MediaQueueItem[] c;
    private int d;
    private JSONObject e;
    private RemoteMediaPlayer f;

    f(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem[] items, int index, JSONObject customData) {
        super(client);
        this.f = player;
        this.b = apiClient;
        this.c = items;
        this.d = index;
        this.e = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // Set, send and clear under mLock, so only one request's client sits in sender at a time.
        synchronized(this.f.mLock) {
            this.f.sender.setApiClient(this.b);

            try {
                // The fixed 0, -1 and -1L are passed alongside the items, index and custom data on
                // every insert, with no caller-supplied count or position.
                this.f.mediaChannel.queueInsert(this.statusCallback, this.c, this.d, 0, -1, -1L, this.e);
            } catch (IOException ioException) {
                this.setResult(this.zzb(new Status(2100)));
            } catch (NoMediaSessionException ex) {
                this.setResult(this.zzb(new Status(2100)));
            } finally {
                // Reset on both success and failure paths.
                this.f.sender.setApiClient(null);
            }

        }
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        this.execute((ReceiverClient)client);
    }
}
