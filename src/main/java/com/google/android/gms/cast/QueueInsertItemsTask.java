/*
 * Inserts items into the receiver's queue by sending a queue-insert request through the player's
 * media channel. The constructor stores the items, the target item id and the custom data. When
 * the task runs, zza casts the bound client and calls execute. Under the player's lock, execute
 * sets apiClient in the shared sender, sends the request, and always clears the sender in finally.
 * An IOException or NoMediaSessionException becomes a result with status 2100 instead of
 * propagating.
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

/**
 * Task that inserts items into the queue before the item with the given id (0: at the end).
 */
final class QueueInsertItemsTask extends RemoteMediaPlayer.MediaTask {
    private GoogleApiClient apiClient;
    private MediaQueueItem[] items;
    private int insertBeforeItemId;
    private JSONObject customData;
    private RemoteMediaPlayer player;

    QueueInsertItemsTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, MediaQueueItem[] items, int insertBeforeItemId, JSONObject customData) {
        super(client);
        this.player = player;
        this.apiClient = apiClient;
        this.items = items;
        this.insertBeforeItemId = insertBeforeItemId;
        this.customData = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        // Set, send and clear under mLock, so only one request's client sits in sender at a time.
        synchronized(this.player.mLock) {
            this.player.sender.setApiClient(this.apiClient);

            try {
                // The fixed 0, -1 and -1L fill the remaining request fields with the same values
                // on every call. The items array is passed as is, with no check for null or empty.
                this.player.mediaChannel.queueInsert(this.statusCallback, this.items, this.insertBeforeItemId, 0, -1, -1L, this.customData);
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
