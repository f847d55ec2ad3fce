/*
 * Drives a media player through a short queue session against an in-process receiver and prints
 * what each call returns. main wires the receiver, the connection, the API client and the player
 * so that replies come back to the player. It then issues queue commands in order, and print waits
 * for each one before the next is sent. print then lists the player's queue item ids, and main
 * ends by listing every message the receiver got.
 */
package example;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.cast.RemoteMediaPlayer.MediaChannelResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ReceiverClient;

import java.util.ArrayList;
import java.util.List;

import receiver.ReceiverStandIn;

/** Connects to the receiver stand-in, loads a queue of three items and runs a few queue calls. */
public class QueueExample {
    public static void main(String[] args) {
        ReceiverStandIn receiver = new ReceiverStandIn();
        ReceiverClient connection = new ReceiverClient(receiver::onMessage);
        GoogleApiClient apiClient = new GoogleApiClient(connection);
        RemoteMediaPlayer player = new RemoteMediaPlayer();
        // Set before any command is sent, so that each reply has a player to go to.
        connection.setMessageReceivedCallback(player::onMessageReceived);

        MediaQueueItem[] items = new MediaQueueItem[3];
        for (int i = 0; i < items.length; i++) {
            items[i] = new MediaQueueItem(new MediaInfo("track" + (i + 1) + ".mp3", "audio/mpeg"));
        }
        print("queueLoad", player.queueLoad(apiClient, items, 0, 0, 0, null), player);
        // Later calls name items by the id the receiver gave them, not by position; a fresh
        // receiver numbers the three loaded items 1 to 3, so first is 1.
        int first = player.getMediaStatus().getQueueItem(0).getItemId();
        print("queueNext", player.queueNext(apiClient, null), player);
        print("queueMoveItemToNewIndex(" + first + ", 2)", player.queueMoveItemToNewIndex(apiClient, first, 2, null), player);
        print("queueMoveItemToNewIndex(" + first + ", -1)", player.queueMoveItemToNewIndex(apiClient, first, -1, null), player);
        print("queueRemoveItem(" + first + ")", player.queueRemoveItem(apiClient, first, null), player);
        print("pause", player.pause(apiClient, null), player);
        System.out.println("Messages the receiver got:");
        receiver.getReceivedMessages().forEach(message -> System.out.println("  " + message));
    }

    private static void print(String call, PendingResult<MediaChannelResult> result, RemoteMediaPlayer player) {
        Status status = result.await().getStatus();
        MediaStatus mediaStatus = player.getMediaStatus();
        List<Integer> queue = new ArrayList<>();
        // Stops at the first index with no item, and a null status gives an empty list.
        for (int i = 0; mediaStatus != null && mediaStatus.getQueueItem(i) != null; i++) {
            queue.add(mediaStatus.getQueueItem(i).getItemId());
        }
        // The message in brackets is added only when the status carries one.
        System.out.println(call + ": status " + status.getStatusCode()
                + (status.getStatusMessage() == null ? "" : " (" + status.getStatusMessage() + ")") + ", queue " + queue);
    }
}
