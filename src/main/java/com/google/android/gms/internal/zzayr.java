package com.google.android.gms.internal;

/**
 * Thrown when a request needs a media session and the receiver has reported none.
 */
public class zzayr extends Exception {
    public zzayr() {
        super("No current media session");
    }
}
