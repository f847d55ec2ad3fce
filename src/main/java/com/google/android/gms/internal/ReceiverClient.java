package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The client the commands run against: the connection to the receiver, which sends it messages
 * and hands each reply to the registered callback.
 */
public class ReceiverClient implements Api.zzb {
    private final Function<String, String> receiver;
    /**
     * Volatile so a callback set on one thread is seen by a send on another.
     */
    private volatile Consumer<String> callback;
    private volatile boolean connected = true;

    /** Connects to a receiver that answers each message it is given with its reply. */
    public ReceiverClient(Function<String, String> receiver) {
        this.receiver = receiver;
    }

    /** Sets who gets the receiver's messages, such as a player's onMessageReceived. */
    public void setMessageReceivedCallback(Consumer<String> callback) {
        this.callback = callback;
    }

    public void sendMessage(String message) throws IOException {
        if (!connected) {
            throw new IOException("Not connected to the receiver");
        }
        // The reply comes back on the same call, so the callback runs before sendMessage returns.
        // With no callback set, the reply is dropped.
        String reply = receiver.apply(message);
        Consumer<String> callback = this.callback;
        if (callback != null) {
            callback.accept(reply);
        }
    }

    @Override
    public void disconnect() {
        // Nothing in this class sets connected back to true, so every later send throws
        // IOException.
        connected = false;
    }
}
