/*
 * Moves one queue item to a new index by turning that index into the id of the item it must
 * precede, then sending a reorder request. Under the player's lock, an unknown id ends with status
 * 0 and nothing sent. A negative index gives status 2001 with a message, and a move to the current
 * index gives status 0. Otherwise the shared sender holds apiClient for the one send and is
 * cleared in finally, and a send failure becomes status 2100.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.NoMediaSessionException;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

final class QueueMoveItemToNewIndexTask extends RemoteMediaPlayer.MediaTask {
	private int itemId;
	private int newIndex;
	private GoogleApiClient apiClient;
	private JSONObject customData;
	private RemoteMediaPlayer player;

	QueueMoveItemToNewIndexTask(RemoteMediaPlayer player, GoogleApiClient client, int itemId, int newIndex, GoogleApiClient apiClient, JSONObject customData) {
		super(client);
		this.player = player;
		this.itemId = itemId;
		this.newIndex = newIndex;
		this.apiClient = apiClient;
		this.customData = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		synchronized(this.player.mLock) {
			int currentIndex = this.player.indexOfItem(this.itemId);
			if (currentIndex == -1) {
				this.setResult(this.zzb(new Status(0)));
			} else if (this.newIndex < 0) {
				this.setResult(this.zzb(new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", this.newIndex))));
			} else if (currentIndex == this.newIndex) {
				this.setResult(this.zzb(new Status(0)));
			} else {
				// The item is inserted before the one that will follow it; 0 means the end of the queue.
				int adjustedNewIndex = this.newIndex > currentIndex ? this.newIndex + 1 : this.newIndex;
				// Moving down skips one slot because the item still sits at its old index. With
				// five items, moving index 1 to 3 looks up index 4 and inserts before it, so the
				// item lands at 3; moving index 3 to 1 looks up index 1. Moving to the last index
				// looks past the end, finds no item and sends 0.
				MediaQueueItem queueItem = this.player.getMediaStatus().getQueueItem(adjustedNewIndex);
				int nextItemId;
				if (queueItem != null) {
					nextItemId = queueItem.getItemId();
				} else {
					nextItemId = 0;
				}

				this.player.sender.setApiClient(this.apiClient);

				try {
					this.player.mediaChannel.queueReorder(this.statusCallback, new int[]{this.itemId}, nextItemId, this.customData);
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
