package com.google.android.gms.cast;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How the receiver draws text tracks: the font scale and the text colour (ARGB).
 */
public class TextTrackStyle {
    /**
     * The defaults are a scale of 1.0 and opaque white.
     */
    private float fontScale = 1.0f;
    private int foregroundColor = 0xFFFFFFFF;

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public JSONObject toJson() {
        // For example, 0x80FF0000 becomes "#FF000080": the low 24 bits come first, then the alpha
        // byte. The >>> keeps the alpha byte within 0..255 when the top bit is set.
        try {
            // The receiver takes colours as #RRGGBBAA.
            return new JSONObject().put("fontScale", fontScale).put("foregroundColor",
                    String.format(Locale.ROOT, "#%06X%02X", foregroundColor & 0xFFFFFF, foregroundColor >>> 24));
        } catch (JSONException e) {
            // This is reached when fontScale is NaN or infinite, which put refuses.
            throw new IllegalStateException(e);
        }
    }
}
