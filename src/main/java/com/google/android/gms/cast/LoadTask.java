/*
 * Sends a media load request through the player's media channel, and turns an I/O failure into a
 * result with status 2100. The constructor only stores its arguments. The work happens when zza
 * casts the bound client and calls execute, which ignores that argument and uses the player's own
 * sender and mediaChannel. Under the player's lock, the shared sender carries apiClient for this
 * single send and is reset to null afterwards.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;

import org.json.JSONObject;

final class LoadTask extends RemoteMediaPlayer.MediaTask {
    private boolean autoplay;
    private JSONObject customData;
    private MediaInfo mediaInfo;
    private RemoteMediaPlayer player;
    private GoogleApiClient apiClient;
    private long[] activeTrackIds;
    private long position;

    /**
     * client goes to the superclass, while apiClient is kept only for setting into the player's
     * sender during execute. activeTrackIds is kept by reference, so changes made to the caller's
     * array before the task runs are what gets sent.
     */
    LoadTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaInfo mediaInfo, boolean autoplay, long position, long[] activeTrackIds, JSONObject customData) {
        super(client);
        this.player = player;
        this.apiClient = apiClient;
        this.mediaInfo = mediaInfo;
        this.autoplay = autoplay;
        this.position = position;
        this.activeTrackIds = activeTrackIds;
        this.customData = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // The lock makes the client set in sender belong to this load until the finally block
        // clears it.
        synchronized(this.player.mLock) {
            this.player.sender.setApiClient(this.apiClient);

            try {
                // Only IOException is caught here. The media info, autoplay flag, start position,
                // track ids and custom data pass through as given, with no checks.
                this.player.mediaChannel.load(this.statusCallback, this.mediaInfo, this.autoplay, this.position, this.activeTrackIds, this.customData);
            } catch (IOException ioException) {
                this.setResult(this.zzb(new Status(2100)));
            } finally {
                this.player.sender.setApiClient(null);
            }

        }
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        this.execute((ReceiverClient)client);
    }
}
