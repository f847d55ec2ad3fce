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
 * Same shape as s, but sends a stop rather than a pause.
 */
final class t extends RemoteMediaPlayer.MediaTask {
	private  JSONObject c;
	private  RemoteMediaPlayer d;
	private  GoogleApiClient b;

	t(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, JSONObject customData) {
		super(client);
		this.d = player;
		this.b = apiClient;
		this.c = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// Lock held across set, send and clear so requests do not overlap in sender.
		synchronized(this.d.mLock) {
			this.d.sender.setApiClient(this.b);

			try {
				this.d.mediaChannel.stop(this.statusCallback, this.c);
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
