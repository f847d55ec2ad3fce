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
 * Task that moves the given item ids so they sit before the item whose id is passed as d (0: at the end).
 */
final class j extends RemoteMediaPlayer.MediaTask {
    private int[] c;
    private int d;
    private JSONObject e;
    private RemoteMediaPlayer f;
    private GoogleApiClient b;

    j(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int[] ids, int index, JSONObject customData) {
        super(client);
        this.f = player;
        this.b = apiClient;
        this.c = ids;
        this.d = index;
        this.e = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // Set, send and clear happen under one lock so overlapping tasks cannot see each other's
        // client.
        synchronized(this.f.mLock) {
            this.f.sender.setApiClient(this.b);

            try {
                this.f.mediaChannel.queueReorder(this.statusCallback, this.c, this.d, this.e);
            } catch (IOException ioException) {
                // Status 2100 is reported for both caught failures.
                this.setResult(this.zzb(new Status(2100)));
            } catch (NoMediaSessionException ex) {
                this.setResult(this.zzb(new Status(2100)));
            } finally {
                // Reset even after a failure.
                this.f.sender.setApiClient((GoogleApiClient)null);
            }

        }
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        this.execute((ReceiverClient)client);
    }
}
