/*
 * Removes one item from the receiver's queue. Under the player's lock, execute checks the id
 * against the local queue first; if the id is absent, the task finishes with status 0 and no
 * request is sent. Otherwise apiClient is set in the shared sender and a remove request is sent.
 * The sender is reset to null in finally, and IOException or NoMediaSessionException gives status
 * 2100.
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

final class QueueRemoveItemTask extends RemoteMediaPlayer.MediaTask {
	private int itemId;
	private JSONObject customData;
	private RemoteMediaPlayer player;
	private GoogleApiClient apiClient;

	QueueRemoveItemTask(RemoteMediaPlayer player, GoogleApiClient client, int itemId, GoogleApiClient apiClient, JSONObject customData) {
		super(client);
		this.player = player;
		this.itemId = itemId;
		this.apiClient = apiClient;
		this.customData = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		synchronized(this.player.mLock) {
			// An item that is not in the queue counts as already removed.
			if (this.player.indexOfItem(this.itemId) == -1) {
				this.setResult(this.zzb(new Status(0)));
			} else {
				this.player.sender.setApiClient(this.apiClient);

				try {
					// The single id goes in a one-element array, the same form queueRemove takes
					// from QueueRemoveItemsTask.
					this.player.mediaChannel.queueRemove(this.statusCallback, new int[]{this.itemId}, this.customData);
				} catch (IOException ioException) {
					this.setResult(this.zzb(new Status(2100)));
				} catch (NoMediaSessionException ex) {
					this.setResult(this.zzb(new Status(2100)));
				} finally {
					this.player.sender.setApiClient(null);
				}

			}
		}
	}

	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
