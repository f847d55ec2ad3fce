package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Task that loads one media item with the autoplay flag, start position, active track ids and
 * custom data.
 */
final class m extends RemoteMediaPlayer.MediaTask {
    private boolean d;
    private JSONObject g;
    private MediaInfo c;
    private RemoteMediaPlayer h;
    private GoogleApiClient b;
    private long[] f;
    private long e;

    m(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaInfo mediaInfo, boolean autoplay, long position, long[] activeTrackIds, JSONObject customData) {
        super(client);
        this.h = player;
        this.b = apiClient;
        this.c = mediaInfo;
        this.d = autoplay;
        this.e = position;
        this.f = activeTrackIds;
        this.g = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // The lock makes the client set in sender belong to this load until the finally block
        // clears it.
        synchronized(this.h.mLock) {
            this.h.sender.setApiClient(this.b);

            try {
                this.h.mediaChannel.load(this.statusCallback, this.c, this.d, this.e, this.f, this.g);
            } catch (IOException ioException) {
                // Only IOException is caught here; other exceptions from the send leave the method
                // after the finally block runs.
                this.setResult(this.zzb(new Status(2100)));
            } finally {
                // Cleared on success and failure alike.
                this.h.sender.setApiClient(null);
            }

        }
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        this.execute((ReceiverClient)client);
    }
}
