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
final class d extends RemoteMediaPlayer.MediaTask {
	private GoogleApiClient b;
	private TextTrackStyle c;
	private RemoteMediaPlayer d;

	d(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, TextTrackStyle style) {
		super(client);
		this.d = player;
		this.b = apiClient;
		this.c = style;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// The player lock keeps another request from swapping the client held in sender before this
		// call has used it.
		synchronized(this.d.mLock) {
			this.d.sender.setApiClient(this.b);

			try {
				this.d.mediaChannel.setTextTrackStyle(this.statusCallback, this.c);
			} catch (IOException ioException) {
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				// Clears the client on every path so it is not held once the call returns or
				// fails.
				this.d.sender.setApiClient((GoogleApiClient)null);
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
