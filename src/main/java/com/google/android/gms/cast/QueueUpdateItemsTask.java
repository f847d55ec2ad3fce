/*
 * Sends updated versions of queue items to the receiver as a queue update. Under the player's
 * lock, execute sets apiClient in the shared sender, sends the update, and clears the sender in
 * finally. IOException and NoMediaSessionException both become status 2100.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.NoMediaSessionException;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;

import org.json.JSONObject;

final class QueueUpdateItemsTask extends RemoteMediaPlayer.MediaTask {
    private GoogleApiClient apiClient;
    private MediaQueueItem[] items;
    private JSONObject customData;
    private RemoteMediaPlayer player;

    QueueUpdateItemsTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem[] items, JSONObject customData) {
        super(client);
        this.player = player;
        this.apiClient = apiClient;
        this.items = items;
        this.customData = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // Held so the client in sender belongs to this request for the whole send.
        synchronized(this.player.mLock) {
            this.player.sender.setApiClient(this.apiClient);

            try {
                // The 0 item id, the -1L position, the 0 and the null repeat mode match what the
                // next, previous and repeat-mode tasks send for the fields they leave alone. Here
                // only the items array is supplied.
                this.player.mediaChannel.queueUpdate(this.statusCallback, 0, -1L, this.items, 0, null, this.customData);
            } catch (IOException ioException) {
                this.setResult(this.zzb(new Status(2100)));
            } catch (NoMediaSessionException ex) {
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
