// Stand-in for the API library's pending result of a call: the command runs on the caller's thread
// against the client, and the app waits for or reads the result that the command sets.
package com.google.android.gms.common.api;

import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

public abstract class PendingResult<R extends Result> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile R result;

    protected PendingResult(GoogleApiClient client) {
    }

    protected abstract void zza(Api.zzb client) throws RemoteException;

    protected abstract R zzb(Status status);

    protected final void setResult(R result) {
        this.result = result;
        done.countDown();
    }

    /** Blocks until the result is set and returns it. */
    public final R await() {
        try {
            done.await();
        } catch (InterruptedException e) {
            // Gives null if unset; the library sets an interrupted status.
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
