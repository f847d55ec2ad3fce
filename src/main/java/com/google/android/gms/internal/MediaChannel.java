/*
 * Builds each request as a JSON message with a fresh request id, registers the caller's callback
 * under that id, and passes the text to the Sender. onMessageReceived parses replies, stores the
 * first status of a MEDIA_STATUS reply and completes the callback whose id the reply carries.
 * Requests that act on a session read its id from the stored status, so they throw
 * NoMediaSessionException until a status has arrived. Null values and the sentinel values of
 * optional fields are left out of messages.
 */
package com.google.android.gms.internal;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The media message channel: builds and sends one message per request, parses the receiver's
 * replies, keeps the last media status and completes the request that each reply answers.
 */
public class MediaChannel {
    /** Sends one message to the receiver. */
    public interface Sender {
        void send(String message) throws IOException;
    }

    private final Sender sender;
    /**
     * Maps request id to callback. It is concurrent because replies may be handled on a different
     * thread from the one sending. Each entry is removed once answered or once its send fails.
     */
    private final Map<Long, Consumer<Status>> waiting = new ConcurrentHashMap<>();
    /**
     * Only incremented inside the synchronized message(), so ids are unique and start at 1. A
     * reply without a requestId reads as 0 and so matches nothing.
     */
    private long lastRequestId;
    /**
     * Volatile so readers outside the player's lock see the latest reply's status. It is null
     * before the first status and after an empty one.
     */
    private volatile MediaStatus mediaStatus;

    public MediaChannel(Sender sender) {
        this.sender = sender;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    /** Load one media item. */
    public void load(Consumer<Status> result, MediaInfo media, boolean autoplay, long position, long[] activeTrackIds, JSONObject customData) throws IOException {
        // Needs no session id, so it works before any status. A position of 2000 ms goes out as
        // currentTime 2, and a null activeTrackIds is left out.
        send(result, message("LOAD", customData, "media", media.toJson(), "autoplay", autoplay,
                "currentTime", seconds(position), "activeTrackIds", activeTrackIds));
    }

    /** Load a queue. */
    public void queueLoad(Consumer<Status> result, MediaQueueItem[] items, int startIndex, int repeatMode, long position, JSONObject customData) throws IOException {
        // startIndex and repeatMode are always sent, even when 0.
        send(result, message("QUEUE_LOAD", customData, "items", items, "startIndex", startIndex,
                "repeatMode", repeatMode, "currentTime", seconds(position)));
    }

    /** Insert items before an item id (0 = at the end), then maybe play one of them. */
    public void queueInsert(Consumer<Status> result, MediaQueueItem[] items, int insertBeforeItemId, int currentItemId, int currentItemIndexInItems, long position, JSONObject customData) throws IOException, NoMediaSessionException {
        // sessionId() runs as an argument, before message() or send(), so without a session
        // nothing is numbered, registered or sent. currentItemIndex -1 and insertBefore 0 are
        // dropped, while index 0 plays the first inserted item.
        send(result, message("QUEUE_INSERT", customData, "mediaSessionId", sessionId(), "items", items,
                "insertBefore", unless(insertBeforeItemId, 0), "currentItemId", unless(currentItemId, 0),
                "currentItemIndex", unless(currentItemIndexInItems, -1), "currentTime", seconds(position)));
    }

    /** Queue update: current item (0 = none), position (-1 = none), items, jump and repeat mode. */
    public void queueUpdate(Consumer<Status> result, int currentItemId, long position, MediaQueueItem[] items, int jump, Integer repeatMode, JSONObject customData) throws IOException, NoMediaSessionException {
        // Every part is optional: currentItemId 0, a negative position, jump 0, and a null
        // repeatMode or items are all left out. A previous-item jump therefore sends only jump -1.
        send(result, message("QUEUE_UPDATE", customData, "mediaSessionId", sessionId(),
                "currentItemId", unless(currentItemId, 0), "currentTime", seconds(position), "items", items,
                "jump", unless(jump, 0), "repeatMode", repeatMode));
    }

    /** Remove items. */
    public void queueRemove(Consumer<Status> result, int[] itemIds, JSONObject customData) throws IOException, NoMediaSessionException {
        send(result, message("QUEUE_REMOVE", customData, "mediaSessionId", sessionId(), "itemIds", itemIds));
    }

    /** Reorder items to stand before an item id (0 = at the end). */
    public void queueReorder(Consumer<Status> result, int[] itemIds, int insertBeforeItemId, JSONObject customData) throws IOException, NoMediaSessionException {
        // With insertBefore 0 the key is dropped and the items move to the end.
        send(result, message("QUEUE_REORDER", customData, "mediaSessionId", sessionId(), "itemIds", itemIds,
                "insertBefore", unless(insertBeforeItemId, 0)));
    }

    public void setTextTrackStyle(Consumer<Status> result, TextTrackStyle style) throws IOException, NoMediaSessionException {
        // With null customData the key is left out.
        send(result, message("EDIT_TRACKS_INFO", null, "mediaSessionId", sessionId(), "textTrackStyle", style.toJson()));
    }

    /** Pause. */
    public void pause(Consumer<Status> result, JSONObject customData) throws IOException, NoMediaSessionException {
        send(result, message("PAUSE", customData, "mediaSessionId", sessionId()));
    }

    /** Stop. */
    public void stop(Consumer<Status> result, JSONObject customData) throws IOException, NoMediaSessionException {
        send(result, message("STOP", customData, "mediaSessionId", sessionId()));
    }

    /** Takes one message from the receiver. */
    public void onMessageReceived(String message) {
        try {
            // A reply with no type, or with a malformed MEDIA_STATUS, throws JSONException and is
            // ignored; the stored status and the waiting request then stay as they were.
            JSONObject reply = new JSONObject(message);
            String type = reply.getString("type");
            boolean isStatus = type.equals("MEDIA_STATUS");
            if (isStatus) {
                JSONArray status = reply.getJSONArray("status");
                // An empty status array clears the session, so later session requests fail with
                // NoMediaSessionException.
                mediaStatus = status.length() == 0 ? null : new MediaStatus(status.getJSONObject(0));
            }
            // The status is stored before the callback runs, so a caller whose await has returned
            // sees the new queue.
            Consumer<Status> result = waiting.remove(reply.optLong("requestId"));
            if (result != null) {
                // Any other reply type counts as a failure: code 2100 with the receiver's reason,
                // or with the type itself when no reason is given.
                result.accept(isStatus ? new Status(0) : new Status(2100, reply.optString("reason", type)));
            }
        } catch (JSONException e) {
            // Not a message of this channel's form: nothing waits on it.
        }
    }

    private long sessionId() throws NoMediaSessionException {
        // A single read of the volatile, so the null check and the id use the same status.
        MediaStatus status = mediaStatus;
        if (status == null) {
            throw new NoMediaSessionException();
        }
        return status.getMediaSessionId();
    }

    private void send(Consumer<Status> result, JSONObject message) throws IOException {
        long requestId = message.optLong("requestId");
        // Registered before sending because a Sender may deliver the reply synchronously inside
        // send, as ReceiverClient does; registering afterwards would miss it.
        waiting.put(requestId, result);
        try {
            sender.send(message.toString());
        } catch (IOException e) {
            // No reply will come for an unsent message, so the entry is dropped before rethrowing.
            waiting.remove(requestId);
            throw e;
        }
    }

    /** Builds a message from name and value pairs; a null value is left out. */
    private synchronized JSONObject message(String type, JSONObject customData, Object... fields) {
        // fields alternates name and value, and an odd count would throw
        // ArrayIndexOutOfBoundsException. For example, "itemIds" with new int[]{1, 3} becomes
        // "itemIds":[1,3].
        JSONObject message = new JSONObject();
        try {
            message.put("type", type).put("requestId", ++lastRequestId).put("customData", customData);
            for (int i = 0; i < fields.length; i += 2) {
                Object value = fields[i + 1];
                // Queue items are converted one by one with toJson; a null element would throw
                // NullPointerException.
                if (value instanceof MediaQueueItem[]) {
                    JSONArray items = new JSONArray();
                    for (MediaQueueItem item : (MediaQueueItem[]) value) {
                        items.put(item.toJson());
                    }
                    value = items;
                } else if (value != null && value.getClass().isArray()) {
                    // Other arrays, such as int[] or long[], are copied element by element by
                    // JSONArray's array constructor.
                    value = new JSONArray(value);
                }
                // put drops the key when the value is null, which is how optional fields are left
                // out.
                message.put((String) fields[i], value);
            }
        } catch (JSONException e) {
            // A value that org.json rejects, such as a NaN double, becomes an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return message;
    }

    private static Object unless(int value, int none) {
        // unless(0, 0) gives null, which drops the key; unless(2, 0) gives 2.
        return value == none ? null : value;
    }

    private static Object seconds(long position) {
        // Converts milliseconds to seconds: 5000 gives 5.0, 0 gives 0.0 and is sent, and any
        // negative value gives null and is dropped.
        return position < 0 ? null : position / 1000.0;
    }
}
