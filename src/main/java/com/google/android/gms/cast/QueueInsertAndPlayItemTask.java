/*
 * Sends one QUEUE_INSERT that adds a single item before a given item id and starts playing it,
 * using the player's shared sender and channel. When the message cannot be sent, or no media
 * session is known, the task completes its own pending result with 2100. Otherwise the receiver's
 * reply, passed through the channel to statusCallback, completes it.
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

final class QueueInsertAndPlayItemTask extends RemoteMediaPlayer.MediaTask {
    /**
     * Lent to the player's sender for the length of one send.
     */
    private GoogleApiClient apiClient;
    private MediaQueueItem item;
    private int insertBeforeItemId;
    private long position;
    private JSONObject customData;
    private RemoteMediaPlayer player;

    QueueInsertAndPlayItemTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem item, int insertBeforeItemId, long position, JSONObject customData) {
        super(client);
        this.player = player;
        this.apiClient = apiClient;
        this.item = item;
        this.insertBeforeItemId = insertBeforeItemId;
        this.position = position;
        this.customData = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // The lock covers the whole set-send-clear sequence so concurrent tasks cannot share
        // sender.
        synchronized(this.player.mLock) {
            this.player.sender.setApiClient(this.apiClient);

            try {
                // Wraps the one item in a single-element array; the fixed 0, 0 between the item id and
                // position differ from the 0, -1 used by QueueInsertItemsTask.
                this.player.mediaChannel.queueInsert(this.statusCallback, new MediaQueueItem[]{this.item}, this.insertBeforeItemId, 0, 0, this.position, this.customData);
            } catch (IOException ioException) {
                // Neither failure leaves a request waiting in the channel, so without this the
                // pending result would never complete.
                this.setResult(this.zzb(new Status(2100)));
            } catch (NoMediaSessionException ex) {
                this.setResult(this.zzb(new Status(2100)));
            } finally {
                // Cleared even on failure, so a later send outside a task fails with IOException
                // instead of reusing this client.
                this.player.sender.setApiClient(null);
            }

        }
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        // The client must be a ReceiverClient, or the cast throws ClassCastException.
        this.execute((ReceiverClient)client);
    }
}
