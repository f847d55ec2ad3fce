package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Task that loads a queue of items, passing the start index, the repeat mode, the position and
 * the custom data through unchanged.
 */
final class e extends RemoteMediaPlayer.MediaTask {
  private int d;
  private JSONObject g;
  private MediaQueueItem[] c;
  private GoogleApiClient b;
  private RemoteMediaPlayer h;
  private int e;
  private long f;

  e(
      RemoteMediaPlayer player,
      GoogleApiClient client,
      GoogleApiClient apiClient,
      MediaQueueItem[] items,
      int index,
      int count,
      long position,
      JSONObject customData) {

    super(client);
    this.h = player;
    this.b = apiClient;
    this.c = items;
    this.d = index;
    this.e = count;
    this.f = position;
    this.g = customData;
  }

  @Override
  protected final void execute(ReceiverClient client) {
    // Holding mLock keeps the client set in sender from being replaced by a concurrent request
    // until this send finishes.
    synchronized (this.h.mLock) {
      this.h.sender.setApiClient(this.b);

      try {
        this.h.mediaChannel.queueLoad(
                this.statusCallback,
                this.c,
                this.d,
                this.e,
                this.f,
                this.g);
      } catch (IOException ioException) {
        this.setResult(this.zzb(new Status(2100)));
        return;
      } finally {
        // Runs after the early return too, so sender never keeps this client.
        this.h.sender.setApiClient((GoogleApiClient) null);
      }
    }
  }

  @Override
  protected final void zza(Api.zzb client) throws RemoteException {
    this.execute((ReceiverClient) client);
  }
}
