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
 * Task that sends a queue update with -1 in the slot where QueueNextTask passes 1, and no items or item id.
 */
final class QueuePrevTask extends RemoteMediaPlayer.MediaTask {
	private JSONObject customData;
	private RemoteMediaPlayer player;
	private GoogleApiClient apiClient;

	/**
	 * Only customData is supplied; the move itself is fixed by the -1 passed below.
	 */
	QueuePrevTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, JSONObject customData) {
		super(client);
		this.player = player;
        this.apiClient = apiClient;
		this.customData = customData;
	}

	/**
	 * Failures complete with 2100. On success the result completes later through statusCallback.
	 */
	@Override
	protected final void execute(ReceiverClient client) {
		// Lock held so sender carries this client until the send ends.
		synchronized(this.player.mLock) {
			// Sender.send throws IOException without a client, so this must precede the update.
			this.player.sender.setApiClient(this.apiClient);

			try {
				// Every other update field is neutral (0, -1L, null), so the -1 is the only change
				// requested.
				this.player.mediaChannel.queueUpdate(this.statusCallback, 0, -1L, null, -1, null, this.customData);
			} catch (IOException ioException) {
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				this.player.sender.setApiClient(null);
			}

		}
	}

	/**
	 * The client is cast to ReceiverClient; any other type throws ClassCastException.
	 */
	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
