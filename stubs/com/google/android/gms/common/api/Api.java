// Stand-in for the API library's Api: only the client interface that commands run against.
package com.google.android.gms.common.api;

public final class Api {
    private Api() {}

    /** A connected client of an API. */
    public interface zzb {
        void disconnect();
    }
}
