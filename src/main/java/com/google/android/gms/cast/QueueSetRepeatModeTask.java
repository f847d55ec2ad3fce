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
 * Task that sends a queue update carrying the given repeat mode, boxed, with the other fields neutral.
 */
final class QueueSetRepeatModeTask extends RemoteMediaPlayer.MediaTask {
	private int repeatMode;
	private JSONObject customData;
	private RemoteMediaPlayer player;
	private GoogleApiClient apiClient;

	/**
	 * repeatMode is passed on without a range check. Only the receiver's answer shows whether it
	 * was accepted.
	 */
	QueueSetRepeatModeTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int repeatMode, JSONObject customData) {
		super(client);
		this.player = player;
		this.apiClient = apiClient;
		this.repeatMode = repeatMode;
		this.customData = customData;
	}

	/**
	 * Failures complete with 2100. On success the result completes later through statusCallback.
	 */
	@Override
	protected final void execute(ReceiverClient client) {
		// Held so sender keeps this client for the whole send.
		synchronized(this.player.mLock) {
			// Sender.send throws IOException without a client, so this must precede the update.
			this.player.sender.setApiClient(this.apiClient);

			try {
				// The repeat mode goes in the Integer slot that other tasks leave null.
				this.player.mediaChannel.queueUpdate(this.statusCallback, 0, -1L, null, 0, this.repeatMode, this.customData);
			} catch (IOException ioException) {
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				// Always reset afterwards.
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
