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
 * Task that jumps to a queued item by id, starting at the given position.
 */
final class p extends RemoteMediaPlayer.MediaTask {
	private int b;
	private JSONObject e;
	private RemoteMediaPlayer f;
	private GoogleApiClient c;
	private long d;

	p(RemoteMediaPlayer player, GoogleApiClient client, int itemId, GoogleApiClient apiClient, long position, JSONObject customData) {
		super(client);
		this.f = player;
		this.b = itemId;
		this.c = apiClient;
		this.d = position;
		this.e = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// Check and send happen under one lock so the queue cannot change between them.
		synchronized(this.f.mLock) {
			// An unknown id completes at once with status 0; no request is sent.
			if (this.f.indexOfItem(this.b) == -1) {
				this.setResult(this.zzb(new Status(0)));
			} else {
				this.f.sender.setApiClient(this.c);

				try {
					// The item id and position fill the first two fields; items and repeat mode stay
					// null.
					this.f.mediaChannel.queueUpdate(this.statusCallback, this.b, this.d, (MediaQueueItem[])null, 0, (Integer)null, this.e);
				} catch (IOException ioException) {
					this.setResult(this.zzb(new Status(2100)));
				} catch (NoMediaSessionException ex) {
					this.setResult(this.zzb(new Status(2100)));
				} finally {
					// Reset on every exit of the send branch.
					this.f.sender.setApiClient((GoogleApiClient)null);
				}

			}
		}
	}

	@Override
	protected final void zza(Api.zzb client) throws RemoteException {
		this.execute((ReceiverClient)client);
	}
}
