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
 * Task that sends a pause with only the custom data, with the client set for the call.
 */
final class PauseTask extends RemoteMediaPlayer.MediaTask {
	private JSONObject customData;
	private RemoteMediaPlayer player;
	private GoogleApiClient apiClient;

	/**
	 * Only customData is sent with the pause. The second client is lent to sender just for the
	 * duration of the send.
	 */
	PauseTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, JSONObject customData) {
		super(client);
		this.player = player;
		this.apiClient = apiClient;
		this.customData = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// Lock held so the client in sender is this request's until reset.
		synchronized(this.player.mLock) {
			// Without a client here, Sender.send throws IOException, which the catch below reports
			// as 2100.
			this.player.sender.setApiClient(this.apiClient);

			try {
				this.player.mediaChannel.pause(this.statusCallback, this.customData);
			} catch (IOException ioException) {
				// Status 2100 is reported for both caught failures.
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				// Always cleared after the send.
				this.player.sender.setApiClient(null);
			}

		}
	}

	/**
	 * The client is cast to ReceiverClient; a different client type throws ClassCastException
	 * before the lock is taken.
	 */
	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
