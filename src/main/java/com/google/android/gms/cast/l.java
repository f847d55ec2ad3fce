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
 * Task that sends a queue update with 1 in the slot where k passes -1.
 */
final class l extends RemoteMediaPlayer.MediaTask {
	private JSONObject c;
	private RemoteMediaPlayer d;
	private GoogleApiClient b;

	l(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, JSONObject customData) {
		super(client);
		this.d = player;
        this.b = apiClient;
		this.c = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// Lock held across set, send and clear of sender.
		synchronized(this.d.mLock) {
			this.d.sender.setApiClient(this.b);

			try {
				// Same neutral fields as k; only the 1 differs.
				this.d.mediaChannel.queueUpdate(this.statusCallback, 0, -1L, (MediaQueueItem[])null, 1, (Integer)null, this.c);
			} catch (IOException ioException) {
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				this.d.sender.setApiClient((GoogleApiClient)null);
			}

		}
	}

	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
