/*
 * Checks each RemoteMediaPlayer call end to end. A ReceiverClient hands every message to the
 * receiver and feeds each reply straight back into the player on the same thread, so a call's
 * await returns after its status is stored. Tests check the last message the receiver got, the
 * result's status code, and the queue's item ids from the player's stored status. Most tests first
 * load a three-item queue so that a session exists.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.cast.RemoteMediaPlayer.MediaChannelResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ReceiverClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import receiver.ReceiverStandIn;

/** Runs each call of the player against the receiver stand-in, joined as the example joins them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMediaPlayerTest {
    private final ReceiverStandIn receiver = new ReceiverStandIn();
    private final RemoteMediaPlayer player = new RemoteMediaPlayer();
    /**
     * Field initializers run in order, so receiver and player exist before connect uses them.
     * JUnit makes a new instance for each test, which gives every test a fresh receiver and
     * player.
     */
    private final GoogleApiClient apiClient = connect(receiver, player);

    private static GoogleApiClient connect(ReceiverStandIn receiver, RemoteMediaPlayer player) {
        ReceiverClient connection = new ReceiverClient(receiver::onMessage);
        // Replies go straight into the player, and that is what completes each pending result.
        connection.setMessageReceivedCallback(player::onMessageReceived);
        return new GoogleApiClient(connection);
    }

    private static MediaQueueItem item(String contentId) {
        // New items carry id 0, so they are sent without an itemId.
        return new MediaQueueItem(new MediaInfo(contentId, "audio/mpeg"));
    }

    /** Loads a queue of three items, which the receiver numbers 1, 2 and 3. */
    private void loadQueue() {
        // Awaited so that the status, with session 1 and ids [1, 2, 3], is stored before the test
        // goes on.
        player.queueLoad(apiClient, new MediaQueueItem[] {item("a"), item("b"), item("c")}, 0, 0, 0, null).await();
    }

    private static Status status(PendingResult<MediaChannelResult> result) {
        return result.await().getStatus();
    }

    private JSONObject last() throws Exception {
        // Throws when the receiver has received nothing.
        List<String> messages = receiver.getReceivedMessages();
        return new JSONObject(messages.get(messages.size() - 1));
    }

    private String queue() {
        List<Integer> ids = new ArrayList<>();
        // Reads the player's stored status, so it throws NullPointerException before any status
        // exists.
        for (int i = 0; player.getMediaStatus().getQueueItem(i) != null; i++) {
            ids.add(player.getMediaStatus().getQueueItem(i).getItemId());
        }
        return ids.toString();
    }

    private void assertSent(String json) throws Exception {
        JSONObject expected = new JSONObject(json);
        JSONObject last = last();
        // Only keys named in the expected JSON are checked, so extra keys in the message are
        // ignored. Values are compared as strings, so a nested object must list its keys in the
        // order the code puts them.
        for (String key : (Iterable<String>) expected::keys) {
            assertEquals(key, expected.get(key).toString(), last.get(key).toString());
        }
    }

    @Test
    public void load() throws Exception {
        JSONObject customData = new JSONObject().put("user", "x");
        assertEquals(0, status(player.load(apiClient, new MediaInfo("a", "video/mp4"), true, 2000, new long[] {7}, customData)).getStatusCode());
        // 2000 ms is sent as currentTime 2, and the one item gets id 1.
        assertSent("{type:LOAD,media:{contentId:a,contentType:'video/mp4'},autoplay:true,currentTime:2,activeTrackIds:[7],customData:{user:x}}");
        assertEquals("[1]", queue());
    }

    @Test
    public void queueLoad() throws Exception {
        assertEquals(0, status(player.queueLoad(apiClient, new MediaQueueItem[] {item("a"), item("b")}, 1, 2, 0, null)).getStatusCode());
        // The items carry no itemId yet; the receiver numbers them 1 and 2.
        assertSent("{type:QUEUE_LOAD,items:[{media:{contentId:a,contentType:'audio/mpeg'}},{media:{contentId:b,contentType:'audio/mpeg'}}],startIndex:1,repeatMode:2}");
        assertEquals("[1, 2]", queue());
    }

    @Test
    public void queueInsertItems() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queueInsertItems(apiClient, new MediaQueueItem[] {item("d")}, 2, null)).getStatusCode());
        // Inserting before item 2 places the new item, numbered 4, between items 1 and 2, and no
        // currentItemIndex or currentTime is sent.
        assertSent("{type:QUEUE_INSERT,mediaSessionId:1,insertBefore:2}");
        assertFalse(last().has("currentItemIndex") || last().has("currentTime"));
        assertEquals("[1, 4, 2, 3]", queue());
    }

    @Test
    public void queueInsertAndPlayItem() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queueInsertAndPlayItem(apiClient, item("d"), 0, 5000, null)).getStatusCode());
        // insertBefore 0 appends item 4, index 0 of the one-item array marks it to play, and 5000
        // ms becomes 5.
        assertSent("{type:QUEUE_INSERT,currentItemIndex:0,currentTime:5}");
        assertEquals("[1, 2, 3, 4]", queue());
    }

    @Test
    public void queueUpdateItems() throws Exception {
        loadQueue();
        // An item taken from the stored status keeps its id 2, so the update names it.
        MediaQueueItem[] items = {player.getMediaStatus().getQueueItem(1)};
        assertEquals(0, status(player.queueUpdateItems(apiClient, items, null)).getStatusCode());
        assertSent("{type:QUEUE_UPDATE,items:[{media:{contentId:b,contentType:'audio/mpeg'},itemId:2}]}");
        assertFalse(last().has("jump") || last().has("repeatMode") || last().has("currentItemId"));
    }

    @Test
    public void queueRemoveItems() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queueRemoveItems(apiClient, new int[] {1, 3}, null)).getStatusCode());
        // Removing items 1 and 3 leaves only item 2.
        assertSent("{type:QUEUE_REMOVE,itemIds:[1,3]}");
        assertEquals("[2]", queue());
    }

    @Test
    public void queueReorderItems() throws Exception {
        loadQueue();
        // Moving item 3 before item 1 gives [3, 1, 2].
        assertEquals(0, status(player.queueReorderItems(apiClient, new int[] {3}, 1, null)).getStatusCode());
        assertSent("{type:QUEUE_REORDER,itemIds:[3],insertBefore:1}");
        assertEquals("[3, 1, 2]", queue());
    }

    @Test
    public void queuePrev() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queuePrev(apiClient, null)).getStatusCode());
        // Previous and next are both QUEUE_UPDATE jumps: -1 here and 1 below.
        assertSent("{type:QUEUE_UPDATE,jump:-1}");
    }

    @Test
    public void queueNext() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queueNext(apiClient, null)).getStatusCode());
        assertSent("{type:QUEUE_UPDATE,jump:1}");
    }

    @Test
    public void queueSetRepeatMode() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queueSetRepeatMode(apiClient, 2, null)).getStatusCode());
        assertSent("{type:QUEUE_UPDATE,repeatMode:2}");
        assertFalse(last().has("jump"));
    }

    @Test
    public void queueRemoveItem() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queueRemoveItem(apiClient, 2, null)).getStatusCode());
        // A single id goes out as a one-element itemIds array.
        assertSent("{type:QUEUE_REMOVE,itemIds:[2]}");
        assertEquals("[1, 3]", queue());
    }

    @Test
    public void queueJumpToItem() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queueJumpToItem(apiClient, 3, 1000, null)).getStatusCode());
        // The jump sets the current item by id, with 1000 ms sent as currentTime 1.
        assertSent("{type:QUEUE_UPDATE,currentItemId:3,currentTime:1}");
    }

    @Test
    public void queueMoveItemToNewIndex() throws Exception {
        loadQueue();
        assertEquals(0, status(player.queueMoveItemToNewIndex(apiClient, 3, 0, null)).getStatusCode());
        // Index 0 is held by item 1, so moving item 3 there reorders it before item 1.
        assertSent("{type:QUEUE_REORDER,itemIds:[3],insertBefore:1}");
        assertEquals("[3, 1, 2]", queue());
    }

    @Test
    public void setTextTrackStyle() throws Exception {
        loadQueue();
        TextTrackStyle style = new TextTrackStyle();
        style.setFontScale(1.5f);
        style.setForegroundColor(0x80FF0000);
        assertEquals(0, status(player.setTextTrackStyle(apiClient, style)).getStatusCode());
        // 0x80FF0000 splits into colour FF0000 and alpha 80, written as #FF000080.
        assertSent("{type:EDIT_TRACKS_INFO,mediaSessionId:1,textTrackStyle:{fontScale:1.5,foregroundColor:'#FF000080'}}");
    }

    @Test
    public void pause() throws Exception {
        loadQueue();
        assertEquals(0, status(player.pause(apiClient, null)).getStatusCode());
        assertSent("{type:PAUSE,mediaSessionId:1}");
    }

    @Test
    public void stop() throws Exception {
        loadQueue();
        assertEquals(0, status(player.stop(apiClient, null)).getStatusCode());
        assertSent("{type:STOP,mediaSessionId:1}");
    }

    @Test
    public void failedSendsGive2100() {
        assertEquals(2100, status(player.pause(apiClient, null)).getStatusCode()); // no media session yet
        // The failure came before sending, so the receiver has received nothing.
        assertEquals(0, receiver.getReceivedMessages().size());

        RemoteMediaPlayer other = new RemoteMediaPlayer();
        // A second player on the same receiver; its replies go only to itself, so the first player
        // keeps session 1.
        GoogleApiClient otherClient = connect(receiver, other);
        loadQueue();
        // After this load, the receiver answers the first player's stop, which is sent with the
        // stored session 1, with an error reply.
        other.load(otherClient, new MediaInfo("b", "video/mp4"), true, 0, null, null).await();
        assertEquals(2100, status(player.stop(apiClient, null)).getStatusCode()); // the receiver's error reply

        apiClient.disconnect();
        // After disconnect both calls fail before reaching the receiver, even queueLoad, which
        // needs no session. The count stays at 3: the queue load, the other player's load and the
        // stop.
        assertEquals(2100, status(player.pause(apiClient, null)).getStatusCode());
        assertEquals(2100, status(player.queueLoad(apiClient, new MediaQueueItem[] {item("a")}, 0, 0, 0, null)).getStatusCode());
        assertEquals(3, receiver.getReceivedMessages().size());
    }

    @Test
    public void absentItemsAnswer0WithoutSending() {
        loadQueue();
        // Item 9 is not in the queue. Each call answers 0 and sends nothing, so only the queue
        // load is counted.
        assertEquals(0, status(player.queueRemoveItem(apiClient, 9, null)).getStatusCode());
        assertEquals(0, status(player.queueJumpToItem(apiClient, 9, 0, null)).getStatusCode());
        assertEquals(0, status(player.queueMoveItemToNewIndex(apiClient, 9, 0, null)).getStatusCode());
        assertEquals(1, receiver.getReceivedMessages().size());
    }

    @Test
    public void moveItemToNewIndexBranches() throws Exception {
        loadQueue();
        // A negative index fails locally with 2001 and a message naming the index.
        Status negative = status(player.queueMoveItemToNewIndex(apiClient, 1, -1, null));
        assertEquals(2001, negative.getStatusCode());
        assertEquals("Invalid request: Invalid newIndex -1.", negative.getStatusMessage());
        // Item 2 already sits at index 1, so this succeeds without a message.
        assertEquals(0, status(player.queueMoveItemToNewIndex(apiClient, 2, 1, null)).getStatusCode());
        assertEquals(1, receiver.getReceivedMessages().size());

        // Moving item 1 forward to index 1 reorders it before item 3, which is the item at index 1
        // once item 1 is taken out.
        player.queueMoveItemToNewIndex(apiClient, 1, 1, null).await();
        assertSent("{itemIds:[1],insertBefore:3}");
        assertEquals("[2, 1, 3]", queue());
        // Index 2 is the last position, so insertBefore is left out and item 2 goes to the end.
        player.queueMoveItemToNewIndex(apiClient, 2, 2, null).await();
        assertFalse(last().has("insertBefore"));
        assertEquals("[1, 3, 2]", queue());
    }
}
