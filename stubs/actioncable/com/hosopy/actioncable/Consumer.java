/* Part of the actioncable-client-java stand-in (see ActionCable). */
package com.hosopy.actioncable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class Consumer {

    /**
     * Holds only headers and cookieHandler, whereas the library's Options also has query and
     * reconnection settings, which this stub lacks.
     */
    public static class Options {
        /** Sent with the WebSocket handshake. */
        public Map<String, String> headers;
        /** Taken but not read: this stand-in sends the headers only. */
        public CookieHandler cookieHandler;
    }

    private final URI uri;
    private final Options options;
    private final Subscriptions subscriptions = new Subscriptions(this);
    private volatile WebSocket webSocket;

    Consumer(URI uri, Options options) {
        this.uri = uri;
        this.options = options;
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    /** Opens the connection; the subscriptions are sent when the server welcomes it. */
    public void connect() {
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (options.headers != null) {
            for (Map.Entry<String, String> header : options.headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        webSocket = new OkHttpClient().newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Consumer.this.webSocket = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                receive(new JsonParser().parse(text).getAsJsonObject());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
                for (Subscription subscription : subscriptions.list) {
                    if (subscription.onDisconnected != null) subscription.onDisconnected.call();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                for (Subscription subscription : subscriptions.list) {
                    if (subscription.onFailed != null) subscription.onFailed.call(new ActionCableException(t));
                }
            }
        });
    }

    /** Closes the connection; the subscriptions hear it as a disconnect. */
    public void disconnect() {
        if (webSocket != null) webSocket.close(1000, null);
    }

    private void receive(JsonObject frame) {
        String type = frame.has("type") ? frame.get("type").getAsString() : null;
        if ("welcome".equals(type)) {
            for (Subscription subscription : subscriptions.list) {
                send("subscribe", subscription.identifier, null);
            }
            return;
        }
        Subscription subscription = frame.has("identifier") ? subscriptions.find(frame.get("identifier").getAsString()) : null;
        if (subscription == null) return; // pings, disconnect notices, other subscriptions
        if ("confirm_subscription".equals(type)) {
            if (subscription.onConnected != null) subscription.onConnected.call();
        } else if ("reject_subscription".equals(type)) {
            subscriptions.list.remove(subscription);
            if (subscription.onRejected != null) subscription.onRejected.call();
        } else if (type == null && frame.has("message")) {
            if (subscription.onReceived != null) subscription.onReceived.call(frame.get("message"));
        }
    }

    void send(String command, String identifier, String data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("command", command);
        frame.addProperty("identifier", identifier);
        if (data != null) frame.addProperty("data", data);
        webSocket.send(frame.toString());
    }
}
