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
final class n extends RemoteMediaPlayer.MediaTask {
	private int c;
	private JSONObject d;
	private RemoteMediaPlayer e;
	private GoogleApiClient b;

	n(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient apiClient, int itemId, JSONObject customData) {
		super(client);
		this.e = player;
		this.b = apiClient;
		this.c = itemId;
		this.d = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// Held so sender keeps this client for the whole send.
		synchronized(this.e.mLock) {
			this.e.sender.setApiClient(this.b);

			try {
				// The repeat mode goes in the Integer slot that other tasks leave null.
				this.e.mediaChannel.queueUpdate(this.statusCallback, 0, -1L, (MediaQueueItem[])null, 0, Integer.valueOf(this.c), this.d);
			} catch (IOException ioException) {
				this.setResult(this.zzb(new Status(2100)));
			} catch (NoMediaSessionException ex) {
				this.setResult(this.zzb(new Status(2100)));
			} finally {
				// Always reset afterwards.
				this.e.sender.setApiClient((GoogleApiClient)null);
			}

		}
	}

	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
