/*
 * Turns each player call into a task handed to the GoogleApiClient. The task lends its client to
 * the one shared Sender and sends through the one shared MediaChannel while holding mLock. The
 * channel completes the task's result when the matching reply comes back through
 * onMessageReceived. The channel also keeps the last media status, from which indexOfItem finds an
 * item's position. Each player instance has its own lock, sender, channel and request ids.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.MediaChannel;
import com.google.android.gms.internal.ReceiverClient;

import java.io.IOException;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Drives the media player of a receiver: each call sends one message through the client and its
 * pending result completes when the receiver answers. The receiver's messages must reach
 * {@link #onMessageReceived(String)}.
 */
public class RemoteMediaPlayer {
    /** The result of a call: its status. */
    public interface MediaChannelResult extends Result {
    }

    /**
     * Guards the sender's lent client and the channel during a send, and guards incoming replies.
     * A reply delivered on the sending thread re-enters this lock, as Java monitors allow.
     */
    final Object mLock = new Object();
    final Sender sender = new Sender();
    /**
     * Must stay after sender: field initializers run in textual order, so moving this line up
     * would hand the channel a null sender.
     */
    final MediaChannel mediaChannel = new MediaChannel(sender);

    /** Takes one message from the receiver. */
    public void onMessageReceived(String message) {
        // A reply arriving on another thread waits here until a task holding the lock has finished
        // its whole send.
        synchronized (mLock) {
            mediaChannel.onMessageReceived(message);
        }
    }

    /** The receiver's last reported status, or null before it reported one. */
    public MediaStatus getMediaStatus() {
        // Read without the lock; the channel keeps the status in a volatile field, so the latest
        // one is seen.
        return mediaChannel.getMediaStatus();
    }

    /** The index of the item in the status's queue, or -1 when it is absent or there is no status. */
    int indexOfItem(int itemId) {
        // Walks the queue until getQueueItem returns null past the end, and the first match wins.
        // With queue ids [1, 2, 3], item 3 gives 2 and item 9 gives -1.
        MediaStatus status = getMediaStatus();
        for (int i = 0; status != null && status.getQueueItem(i) != null; i++) {
            if (status.getQueueItem(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient apiClient, MediaInfo mediaInfo, boolean autoplay, long playPosition, long[] activeTrackIds, JSONObject customData) {
        // The client goes to the task twice: once as the client its pending result belongs to, and
        // once to lend to the sender.
        return apiClient.execute(new LoadTask(this, apiClient, apiClient, mediaInfo, autoplay, playPosition, activeTrackIds, customData));
    }

    public PendingResult<MediaChannelResult> queueLoad(GoogleApiClient apiClient, MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        return apiClient.execute(new QueueLoadTask(this, apiClient, apiClient, items, startIndex, repeatMode, playPosition, customData));
    }

    public PendingResult<MediaChannelResult> queueInsertItems(GoogleApiClient apiClient, MediaQueueItem[] itemsToInsert, int insertBeforeItemId, JSONObject customData) {
        return apiClient.execute(new QueueInsertItemsTask(this, apiClient, apiClient, itemsToInsert, insertBeforeItemId, customData));
    }

    public PendingResult<MediaChannelResult> queueInsertAndPlayItem(GoogleApiClient apiClient, MediaQueueItem item, int insertBeforeItemId, long playPosition, JSONObject customData) {
        // The test expects insertBeforeItemId 0 to append the item and playPosition to become the
        // start time of the new item.
        return apiClient.execute(new QueueInsertAndPlayItemTask(this, apiClient, apiClient, item, insertBeforeItemId, playPosition, customData));
    }

    public PendingResult<MediaChannelResult> queueUpdateItems(GoogleApiClient apiClient, MediaQueueItem[] itemsToUpdate, JSONObject customData) {
        return apiClient.execute(new QueueUpdateItemsTask(this, apiClient, apiClient, itemsToUpdate, customData));
    }

    public PendingResult<MediaChannelResult> queueRemoveItems(GoogleApiClient apiClient, int[] itemIdsToRemove, JSONObject customData) {
        return apiClient.execute(new QueueRemoveItemsTask(this, apiClient, apiClient, itemIdsToRemove, customData));
    }

    public PendingResult<MediaChannelResult> queueReorderItems(GoogleApiClient apiClient, int[] itemIdsToReorder, int insertBeforeItemId, JSONObject customData) {
        return apiClient.execute(new QueueReorderItemsTask(this, apiClient, apiClient, itemIdsToReorder, insertBeforeItemId, customData));
    }

    /**
     * The test expects this to send QUEUE_UPDATE with jump -1, and queueNext to send jump 1.
     */
    public PendingResult<MediaChannelResult> queuePrev(GoogleApiClient apiClient, JSONObject customData) {
        return apiClient.execute(new QueuePrevTask(this, apiClient, apiClient, customData));
    }

    public PendingResult<MediaChannelResult> queueNext(GoogleApiClient apiClient, JSONObject customData) {
        return apiClient.execute(new QueueNextTask(this, apiClient, apiClient, customData));
    }

    public PendingResult<MediaChannelResult> queueSetRepeatMode(GoogleApiClient apiClient, int repeatMode, JSONObject customData) {
        return apiClient.execute(new QueueSetRepeatModeTask(this, apiClient, apiClient, repeatMode, customData));
    }

    public PendingResult<MediaChannelResult> queueRemoveItem(GoogleApiClient apiClient, int itemId, JSONObject customData) {
        // Unlike the calls above, the item id comes before the client in the task's arguments, as
        // in the two calls below. For an id not in the queue, the test expects a 0 status and no
        // message.
        return apiClient.execute(new QueueRemoveItemTask(this, apiClient, itemId, apiClient, customData));
    }

    public PendingResult<MediaChannelResult> queueJumpToItem(GoogleApiClient apiClient, int itemId, long playPosition, JSONObject customData) {
        return apiClient.execute(new QueueJumpToItemTask(this, apiClient, itemId, apiClient, playPosition, customData));
    }

    public PendingResult<MediaChannelResult> queueMoveItemToNewIndex(GoogleApiClient apiClient, int itemId, int newIndex, JSONObject customData) {
        // The test expects newIndex -1 to fail with 2001, and a move to the item's own index to
        // succeed without sending.
        return apiClient.execute(new QueueMoveItemToNewIndexTask(this, apiClient, itemId, newIndex, apiClient, customData));
    }

    public PendingResult<MediaChannelResult> setTextTrackStyle(GoogleApiClient apiClient, TextTrackStyle trackStyle) {
        // Takes no customData. The test expects EDIT_TRACKS_INFO carrying the session id and the
        // style's JSON.
        return apiClient.execute(new SetTextTrackStyleTask(this, apiClient, apiClient, trackStyle));
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient apiClient, JSONObject customData) {
        // The test expects a 2100 status and no message when no media status has arrived yet.
        return apiClient.execute(new PauseTask(this, apiClient, apiClient, customData));
    }

    public PendingResult<MediaChannelResult> stop(GoogleApiClient apiClient, JSONObject customData) {
        return apiClient.execute(new StopTask(this, apiClient, apiClient, customData));
    }

    /** Sends through the connection of the client lent for the current call. */
    static final class Sender implements MediaChannel.Sender {
        /**
         * QueueInsertAndPlayItemTask sets this just before sending and clears it in finally; null
         * means no send is in progress.
         */
        private GoogleApiClient apiClient;

        void setApiClient(GoogleApiClient apiClient) {
            this.apiClient = apiClient;
        }

        @Override
        public void send(String message) throws IOException {
            // Outside that window the send fails, and the task turns the IOException into a 2100
            // status.
            if (apiClient == null) {
                throw new IOException("No GoogleApiClient to send with");
            }
            ((ReceiverClient) apiClient.getClient()).sendMessage(message);
        }
    }

    /** A command run against the client; the channel completes {@link #statusCallback} with the receiver's answer. */
    abstract static class MediaTask extends PendingResult<MediaChannelResult> {
        /**
         * The channel calls this with status 0 for a MEDIA_STATUS reply, or with 2100 and the
         * receiver's reason otherwise.
         */
        protected final Consumer<Status> statusCallback = status -> setResult(zzb(status));

        MediaTask(GoogleApiClient client) {
            super(client);
        }

        /**
         * QueueInsertAndPlayItemTask runs this under the player's lock. An implementation must
         * either send a request whose reply completes statusCallback or set a result itself, or
         * the pending result never completes.
         */
        protected abstract void execute(ReceiverClient client);

        @Override
        protected MediaChannelResult zzb(Status status) {
            // The result carries nothing but the status.
            return () -> status;
        }
    }
}
