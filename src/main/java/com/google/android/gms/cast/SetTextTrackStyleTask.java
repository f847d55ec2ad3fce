package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.NoMediaSessionException;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;

/**
 * Task that sends a text-track style to the receiver while holding the player's lock.
 */
final class SetTextTrackStyleTask extends RemoteMediaPlayer.MediaTask {
	private GoogleApiClient apiClient;
	private TextTrackStyle style;
	private RemoteMediaPlayer player;

	/**
	 * client goes to the task base; apiClient is the one installed on the player's sender for the
	 * length of the send. Callers may pass the same object for both.
	 */
	SetTextTrackStyleTask(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, TextTrackStyle style) {
		super(client);
		this.player = player;
		this.apiClient = apiClient;
		this.style = style;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// The player lock keeps another request from swapping the client held in sender before this
		// call has used it.
		synchronized(this.player.mLock) {
			this.player.sender.setApiClient(this.apiClient);

			try {
				this.player.mediaChannel.setTextTrackStyle(this.statusCallback, this.style);
			} catch (IOException ioException) {
				// Only the two caught failures set the result here. On success, the reply to the
				// sent message completes the task through statusCallback.
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				// The session check runs before anything is sent, so this failure reaches the
				// receiver with no message.
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				// Clears the client on every path so it is not held once the call returns or
				// fails.
				this.player.sender.setApiClient(null);
			}

		}
	}

	/**
	 * Casts the bound client and delegates to execute(ReceiverClient); a client of any other type fails the cast.
	 */
	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
