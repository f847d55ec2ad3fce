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
 * Task that removes the queue items with the given ids.
 */
final class i extends RemoteMediaPlayer.MediaTask {
	private int[] c;
	private JSONObject d;
	private RemoteMediaPlayer e;
	private GoogleApiClient b;

	i(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int[] ids, JSONObject customData) {
		super(client);
		this.e = player;
		this.b = apiClient;
		this.c = ids;
		this.d = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// The lock keeps the client in sender fixed for this request until the finally block resets
		// it.
		synchronized(this.e.mLock) {
			this.e.sender.setApiClient(this.b);

			try {
				this.e.mediaChannel.queueRemove(this.statusCallback, this.c, this.d);
			} catch (IOException ioException) {
				// Status 2100 is reported for both an IOException and a NoMediaSessionException failure.
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				this.e.sender.setApiClient((GoogleApiClient)null);
			}

		}
	}

	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
