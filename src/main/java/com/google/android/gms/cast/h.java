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
 * Task that updates existing queue items, sending only the items and custom data.
 */
final class h extends RemoteMediaPlayer.MediaTask {
    private GoogleApiClient b;
    private MediaQueueItem[] c;
    private JSONObject d;
    private RemoteMediaPlayer e;

    h(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem[] items, JSONObject customData) {
        super(client);
        this.e = player;
        this.b = apiClient;
        this.c = items;
        this.d = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // Held so the client in sender belongs to this request for the whole send.
        synchronized(this.e.mLock) {
            this.e.sender.setApiClient(this.b);

            try {
                // The 0, -1L, 0 and null stand in for the other update fields, so only the item
                // list changes.
                this.e.mediaChannel.queueUpdate(this.statusCallback, 0, -1L, this.c, 0, (Integer)null, this.d);
            } catch (IOException ioException) {
                this.setResult(this.zzb(new Status(2100)));
            } catch (NoMediaSessionException ex) {
                this.setResult(this.zzb(new Status(2100)));
            } finally {
                // Cleared on every exit path.
                this.e.sender.setApiClient((GoogleApiClient)null);
            }

        }
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        this.execute((ReceiverClient)client);
    }
}
