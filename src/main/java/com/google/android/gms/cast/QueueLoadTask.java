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
final class QueueLoadTask extends RemoteMediaPlayer.MediaTask {
  private int startIndex;
  private JSONObject customData;
  private MediaQueueItem[] items;
  private GoogleApiClient apiClient;
  private RemoteMediaPlayer player;
  private int repeatMode;
  private long position;

  /**
   * startIndex, repeatMode and position are not checked against the items here. An out-of-range
   * start index is left for the receiver to judge.
   */
  QueueLoadTask(
      RemoteMediaPlayer player,
      GoogleApiClient client,
      GoogleApiClient apiClient,
      MediaQueueItem[] items,
      int startIndex,
      int repeatMode,
      long position,
      JSONObject customData) {

    super(client);
    this.player = player;
    this.apiClient = apiClient;
    this.items = items;
    this.startIndex = startIndex;
    this.repeatMode = repeatMode;
    this.position = position;
    this.customData = customData;
  }

  /**
   * Only IOException is caught. Any other exception from the send propagates after the finally
   * block clears sender.
   */
  @Override
  protected final void execute(ReceiverClient client) {
    // Holding mLock keeps the client set in sender from being replaced by a concurrent request
    // until this send finishes.
    synchronized (this.player.mLock) {
      // Sender.send throws IOException without a client, so this must precede queueLoad.
      this.player.sender.setApiClient(this.apiClient);

      try {
        this.player.mediaChannel.queueLoad(
                this.statusCallback,
                this.items,
                this.startIndex,
                this.repeatMode,
                this.position,
                this.customData);
      } catch (IOException ioException) {
        this.setResult(this.zzb(new Status(2100)));
        return;
      } finally {
        // Runs after the early return too, so sender never keeps this client.
        this.player.sender.setApiClient(null);
      }
    }
  }

  /**
   * The client is cast to ReceiverClient; any other type throws ClassCastException.
   */
  @Override
  protected final void zza(Api.zzb client) throws RemoteException {
    this.execute((ReceiverClient) client);
  }
}
