// Stand-in for the API library's GoogleApiClient: holds its connected client and runs commands
// against it.
package com.google.android.gms.common.api;

import android.os.RemoteException;

public class GoogleApiClient {
    private final Api.zzb client;

    public GoogleApiClient(Api.zzb client) {
        this.client = client;
    }

    public Api.zzb getClient() {
        return client;
    }

    /** Disconnects the client; sending through it then fails. */
    public void disconnect() {
        client.disconnect();
    }

    /** Runs the command against the client and returns it. */
    public <R extends Result, T extends PendingResult<R>> T execute(T command) {
        try {
            command.zza(client);
        } catch (RemoteException e) {
            command.setResult(command.zzb(new Status(8, e.getMessage())));
        }
        return command;
    }
}
