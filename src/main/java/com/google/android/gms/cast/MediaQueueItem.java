/*
 * Pairs a MediaInfo with the item id the receiver assigned. It is either read from a status's JSON
 * or built locally with id 0, and it writes both back as JSON.
 */
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item of the receiver's queue; its id is given by the receiver (0 until then).
 */
public class MediaQueueItem {
    private final MediaInfo media;
    private final int itemId;

    public MediaQueueItem(MediaInfo media) {
        this(media, 0);
    }

    MediaQueueItem(JSONObject json) throws JSONException {
        // Both keys are required; a missing media or itemId throws JSONException.
        this(new MediaInfo(json.getJSONObject("media")), json.getInt("itemId"));
    }

    private MediaQueueItem(MediaInfo media, int itemId) {
        this.media = media;
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public JSONObject toJson() {
        try {
            // An id of 0 becomes null, so the itemId key is dropped and new items go out without
            // one.
            return new JSONObject().put("media", media.toJson()).put("itemId", itemId == 0 ? null : itemId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
