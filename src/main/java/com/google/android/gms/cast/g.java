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
 * Task that inserts a single item and starts playing it from the given position.
 */
final class g extends RemoteMediaPlayer.MediaTask {
    private GoogleApiClient b;
    private MediaQueueItem c;
    private int d;
    private long e;
    private JSONObject f;
    private RemoteMediaPlayer g;

    g(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem item, int index, long position, JSONObject customData) {
        super(client);
        this.g = player;
        this.b = apiClient;
        this.c = item;
        this.d = index;
        this.e = position;
        this.f = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // The lock covers the whole set-send-clear sequence so concurrent tasks cannot share
        // sender.
        synchronized(this.g.mLock) {
            this.g.sender.setApiClient(this.b);

            try {
                // Wraps the one item in a single-element array; the fixed 0, 0 between index and
                // position differ from the 0, -1 used by f.
                this.g.mediaChannel.queueInsert(this.statusCallback, new MediaQueueItem[]{this.c}, this.d, 0, 0, this.e, this.f);
            } catch (IOException ioException) {
                this.setResult(this.zzb(new Status(2100)));
            } catch (NoMediaSessionException ex) {
                this.setResult(this.zzb(new Status(2100)));
            } finally {
                // Always cleared, even when the send throws.
                this.g.sender.setApiClient(null);
            }

        }
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        this.execute((ReceiverClient)client);
    }
}
