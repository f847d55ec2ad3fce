/*
 * Makes the receiver jump to a given queue item, at a given position, by sending a queue update.
 * Under the player's lock, execute first looks the item up in the local queue; an unknown id
 * finishes the task with status 0 and nothing is sent. Otherwise the shared sender carries
 * apiClient for the one send and is cleared in finally. IOException or NoMediaSessionException
 * yields status 2100.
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

final class QueueJumpToItemTask extends RemoteMediaPlayer.MediaTask {
	private int itemId;
	private JSONObject customData;
	private RemoteMediaPlayer player;
	private GoogleApiClient apiClient;
	private long position;

	QueueJumpToItemTask(RemoteMediaPlayer player, GoogleApiClient client, int itemId, GoogleApiClient apiClient, long position, JSONObject customData) {
		super(client);
		this.player = player;
		this.itemId = itemId;
		this.apiClient = apiClient;
		this.position = position;
		this.customData = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		synchronized(this.player.mLock) {
			// indexOfItem returns -1 for an id missing from the local queue. For example, jumping
			// to id 7 when the queue holds ids 3 and 5 ends with status 0 and sends no request.
			if (this.player.indexOfItem(this.itemId) == -1) {
				this.setResult(this.zzb(new Status(0)));
			} else {
				this.player.sender.setApiClient(this.apiClient);

				try {
					// The item id and position fill the first two fields; items and repeat mode stay
					// null.
					this.player.mediaChannel.queueUpdate(this.statusCallback, this.itemId, this.position, null, 0, null, this.customData);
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
