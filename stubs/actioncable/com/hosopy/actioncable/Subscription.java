/* Part of the actioncable-client-java stand-in (see ActionCable). */
package com.hosopy.actioncable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The callbacks run on the connection's thread, not the main thread. */
public class Subscription {
    final String identifier;
    private final Consumer consumer;
    ConnectedCallback onConnected;
    DisconnectedCallback onDisconnected;
    ReceivedCallback onReceived;
    FailedCallback onFailed;
    RejectedCallback onRejected;

    Subscription(Consumer consumer, String identifier) {
        this.consumer = consumer;
        this.identifier = identifier;
    }

    public void onConnected(ConnectedCallback callback) {
        onConnected = callback;
    }

    public void onDisconnected(DisconnectedCallback callback) {
        onDisconnected = callback;
    }

    public void onReceived(ReceivedCallback callback) {
        onReceived = callback;
    }

    public void onFailed(FailedCallback callback) {
        onFailed = callback;
    }

    public void onRejected(RejectedCallback callback) {
        onRejected = callback;
    }

    /** Calls the action of the channel on the server, with the params. */
    public void perform(String action, JsonObject params) {
        params.addProperty("action", action);
        consumer.send("message", identifier, params.toString());
    }

    public interface ConnectedCallback {
        void call();
    }

    public interface DisconnectedCallback {
        void call();
    }

    public interface ReceivedCallback {
        void call(JsonElement data);
    }

    public interface FailedCallback {
        void call(ActionCableException e);
    }

    public interface RejectedCallback {
        void call();
    }
}
