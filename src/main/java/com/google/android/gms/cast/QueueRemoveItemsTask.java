/*
 * Removes a set of queue items by id in one request. Unlike QueueRemoveItemTask, it does not look
 * the ids up first. The array goes to queueRemove unchanged, so unknown ids, duplicates or an
 * empty array are not filtered here. Under the player's lock, execute sets apiClient in the shared
 * sender for the send and clears it in finally.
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

final class QueueRemoveItemsTask extends RemoteMediaPlayer.MediaTask {
	private int[] ids;
	private JSONObject customData;
	private RemoteMediaPlayer player;
	private GoogleApiClient apiClient;

	/**
	 * ids is kept by reference, so changes made to the caller's array before the task runs are
	 * what gets sent.
	 */
	QueueRemoveItemsTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int[] ids, JSONObject customData) {
		super(client);
		this.player = player;
		this.apiClient = apiClient;
		this.ids = ids;
		this.customData = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// The lock keeps the client in sender fixed for this request until the finally block resets
		// it.
		synchronized(this.player.mLock) {
			this.player.sender.setApiClient(this.apiClient);

			try {
				this.player.mediaChannel.queueRemove(this.statusCallback, this.ids, this.customData);
			} catch (IOException ioException) {
				// Status 2100 is reported for both an IOException and a NoMediaSessionException failure.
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
