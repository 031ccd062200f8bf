package com.drabenia.apps.ghacem.network;

import com.drabenia.apps.ghacem.shared.Constants;

import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Opens a WebSocket to the server's cable (ws://host:port/cable of the server-URL setting), signed
 * in as ApiClient's requests are, and hands each text message it receives to the listener.
 */
public class SocketManager {

    public interface SocketListener {
        void onMessageReceived(String message);
    }

    public SocketManager(final SocketListener listener) throws URISyntaxException {
        URI uri = new URI(Constants.getActionCableUrl());
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (Constants.AUTH_KEY != null) request.header("access-token", Constants.AUTH_KEY);
        if (Constants.CLIENT != null) request.header("client", Constants.CLIENT);
        if (Constants.EMAIL != null) request.header("uid", Constants.EMAIL);
        new OkHttpClient().newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessageReceived(text);
            }
        });
    }
}
