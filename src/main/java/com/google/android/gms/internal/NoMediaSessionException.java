package com.google.android.gms.internal;

/**
 * Thrown when a request needs a media session and the receiver has reported none.
 */
public class NoMediaSessionException extends Exception {
    /**
     * The exception is checked, so each request that needs a session must handle it. The tasks
     * shown report it as 2100.
     */
    public NoMediaSessionException() {
        super("No current media session");
    }
}
