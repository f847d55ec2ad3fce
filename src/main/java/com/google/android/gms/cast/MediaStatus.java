package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The receiver's last reported status: its media session and the queue's items in order.
 */
public class MediaStatus {
    private final long mediaSessionId;
    private final List<MediaQueueItem> queueItems = new ArrayList<>();

    public MediaStatus(JSONObject json) throws JSONException {
        // A status without "mediaSessionId" throws JSONException. A missing "items" array leaves
        // the queue empty.
        mediaSessionId = json.getLong("mediaSessionId");
        JSONArray items = json.optJSONArray("items");
        // One malformed item throws, so the whole status is rejected rather than kept in part.
        for (int i = 0; items != null && i < items.length(); i++) {
            queueItems.add(new MediaQueueItem(items.getJSONObject(i)));
        }
    }

    public long getMediaSessionId() {
        return mediaSessionId;
    }

    /** The item at the index, or null past the end. */
    public MediaQueueItem getQueueItem(int index) {
        return index < queueItems.size() ? queueItems.get(index) : null;
    }
}
