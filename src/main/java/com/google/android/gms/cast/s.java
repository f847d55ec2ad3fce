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
final class s extends RemoteMediaPlayer.MediaTask {
	private JSONObject c;
	private RemoteMediaPlayer d;
	private GoogleApiClient b;

	s(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, JSONObject customData) {
		super(client);
		this.d = player;
		this.b = apiClient;
		this.c = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// Lock held so the client in sender is this request's until reset.
		synchronized(this.d.mLock) {
			this.d.sender.setApiClient(this.b);

			try {
				this.d.mediaChannel.pause(this.statusCallback, this.c);
			} catch (IOException ioException) {
				// Status 2100 is reported for both caught failures.
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				// Always cleared after the send.
				this.d.sender.setApiClient((GoogleApiClient)null);
			}

		}
	}

	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
