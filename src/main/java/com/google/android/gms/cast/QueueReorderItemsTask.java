/*
 * Reorders queue items on the receiver with a single reorder request. Nothing is validated
 * locally: the ids and the insert-before id go to queueReorder as given. zza casts the bound
 * client and calls execute, which holds the player's lock while the shared sender carries
 * apiClient. The finally block resets the sender to null whether the send succeeds or throws.
 * IOException and NoMediaSessionException both end the task with status 2100, and any other
 * exception propagates after the reset.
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
 * Task that moves the given item ids so they sit before the item whose id is passed as insertBeforeItemId (0: at the end).
 */
final class QueueReorderItemsTask extends RemoteMediaPlayer.MediaTask {
    private int[] ids;
    private int insertBeforeItemId;
    private JSONObject customData;
    private RemoteMediaPlayer player;
    private GoogleApiClient apiClient;

    /**
     * client is passed to the superclass, and apiClient is used only as the sender's client during
     * execute.
     */
    QueueReorderItemsTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int[] ids, int insertBeforeItemId, JSONObject customData) {
        super(client);
        this.player = player;
        this.apiClient = apiClient;
        this.ids = ids;
        this.insertBeforeItemId = insertBeforeItemId;
        this.customData = customData;
    }

    @Override
    protected final void execute(ReceiverClient client) {
        synchronized(this.player.mLock) {
            this.player.sender.setApiClient(this.apiClient);

            try {
                this.player.mediaChannel.queueReorder(this.statusCallback, this.ids, this.insertBeforeItemId, this.customData);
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
