/*
 * Holds a media item's content id and MIME type, and converts it to and from the JSON object used
 * in messages to the receiver.
 */
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A media item's content: its id (such as a URL) and its MIME type.
 */
public class MediaInfo {
    private final String contentId;
    private final String contentType;

    public MediaInfo(String contentId, String contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    MediaInfo(JSONObject json) {
        // A missing key leaves that field null.
        this(json.optString("contentId", null), json.optString("contentType", null));
    }

    public JSONObject toJson() {
        try {
            // A null field is left out, because org.json's put drops the key when the value is
            // null.
            return new JSONObject().put("contentId", contentId).put("contentType", contentType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
