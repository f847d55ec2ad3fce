package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.NoMediaSessionException;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Task that moves one queued item to a new index by naming the item that should follow it.
 */
final class q extends RemoteMediaPlayer.MediaTask {
	private int b;
	private int c;
	private GoogleApiClient d;
	private JSONObject e;
	private RemoteMediaPlayer f;

	q(RemoteMediaPlayer player, GoogleApiClient client, int itemId, int newIndex, GoogleApiClient apiClient, JSONObject customData) {
		super(client);
		this.f = player;
		this.b = itemId;
		this.c = newIndex;
		this.d = apiClient;
		this.e = customData;
	}

	@Override
	protected final void execute(ReceiverClient client) {
		// The status read and the send share the lock so the looked-up indices stay valid.
		synchronized(this.f.mLock) {
			// Holds the item's current index, or -1 when the id is not in the queue.
			int newIdx = this.f.indexOfItem(this.b);
			if (newIdx == -1) {
				this.setResult(this.zzb(new Status(0)));
			} else if (this.c < 0) {
				this.setResult(this.zzb(new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", new Object[]{Integer.valueOf(this.c)}))));
			} else if (newIdx == this.c) {
				this.setResult(this.zzb(new Status(0)));
			} else {
				// The item is inserted before the one that will follow it; 0 means the end of the queue.
				int adjustedNewIndex = this.c > newIdx ? this.c + 1 : this.c;
				MediaQueueItem queueItem = this.f.getMediaStatus().getQueueItem(adjustedNewIndex);
				int nextItemId;
				// No item at that index means the target is past the end, so 0 is sent.
				if (queueItem != null) {
					nextItemId = queueItem.getItemId();
				} else {
					nextItemId = 0;
				}

				this.f.sender.setApiClient(this.d);

				try {
					this.f.mediaChannel.queueReorder(this.statusCallback, new int[]{this.b}, nextItemId, this.e);
				} catch (IOException ioException) {
					this.setResult(this.zzb(new Status(2100)));
				} catch (NoMediaSessionException ex) {
					this.setResult(this.zzb(new Status(2100)));
				} finally {
					// Cleared only when it was set.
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
