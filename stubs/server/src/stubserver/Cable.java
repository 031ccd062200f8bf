/*
 * Part of the API server stand-in (see ApiServer): the ActionCable endpoint, ws://host:port/cable,
 * speaking ActionCable's JSON protocol. A connection is identified by the session headers that
 * the REST requests carry (access-token, client, uid) and is refused without them; a subscription
 * to MessagesChannel is confirmed, any other channel rejected; EnquiriesApi broadcasts each
 * message posted to a ticket to the ticket owner's MessagesChannel subscriptions.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Cable {
    static final String MESSAGES_CHANNEL = "MessagesChannel";

    private final ApiServer server;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    Cable(ApiServer server) {
        this.server = server;
    }

    NanoWSD.WebSocket open(NanoHTTPD.IHTTPSession handshake) {
        return new Connection(handshake);
    }

    /** Sends the payload to the user's subscriptions to the channel. */
    void broadcast(String channel, int userId, JsonElement payload) {
        for (Connection connection : connections) {
            if (connection.user.get("id").getAsInt() != userId) continue;
            for (String identifier : connection.identifiers) {
                if (!channel.equals(channelOf(identifier))) continue;
                JsonObject frame = new JsonObject();
                frame.addProperty("identifier", identifier);
                frame.add("message", payload);
                connection.sendText(frame);
            }
        }
    }

    private static String channelOf(String identifier) {
        JsonObject params = new JsonParser().parse(identifier).getAsJsonObject();
        return params.has("channel") ? params.get("channel").getAsString() : null;
    }

    private class Connection extends NanoWSD.WebSocket {
        JsonObject user;
        final Set<String> identifiers = ConcurrentHashMap.newKeySet();

        Connection(NanoHTTPD.IHTTPSession handshake) {
            super(handshake);
        }

        @Override
        protected void onOpen() {
            ApiServer.Request request = new ApiServer.Request();
            request.exchange = getHandshakeRequest();
            synchronized (server) {
                user = server.authenticate(request);
            }
            JsonObject frame = new JsonObject();
            if (user == null) {
                frame.addProperty("type", "disconnect");
                frame.addProperty("reason", "unauthorized");
                frame.addProperty("reconnect", false);
                sendText(frame);
                try {
                    close(NanoWSD.WebSocketFrame.CloseCode.NormalClosure, "unauthorized", false);
                } catch (IOException ignored) {
                }
                return;
            }
            connections.add(this);
            // ActionCable's own server, once the welcome is sent, also sends each connection a
            // ping frame every three seconds, which clients use to notice a dead connection; this
            // stub sends no pings at all.
            frame.addProperty("type", "welcome");
            sendText(frame);
        }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame message) {
            JsonObject command = new JsonParser().parse(message.getTextPayload()).getAsJsonObject();
            String identifier = command.get("identifier").getAsString();
            switch (command.get("command").getAsString()) {
                case "subscribe": {
                    boolean known = MESSAGES_CHANNEL.equals(channelOf(identifier));
                    if (known) identifiers.add(identifier);
                    JsonObject frame = new JsonObject();
                    frame.addProperty("identifier", identifier);
                    frame.addProperty("type", known ? "confirm_subscription" : "reject_subscription");
                    sendText(frame);
                    break;
                }
                case "unsubscribe":
                    identifiers.remove(identifier);
                    break;
                case "message": {
                    // MessagesChannel#speak: the client's greeting, shown on the console
                    JsonObject data = new JsonParser().parse(command.get("data").getAsString()).getAsJsonObject();
                    if (identifiers.contains(identifier) && data.has("action") && "speak".equals(data.get("action").getAsString())) {
                        System.out.println("[cable, " + user.get("email").getAsString() + "] " + data.get("message").getAsString());
                    }
                    break;
                }
            }
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            connections.remove(this);
        }

        @Override
        protected void onPong(NanoWSD.WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
        }

        void sendText(JsonObject frame) {
            try {
                send(frame.toString());
            } catch (IOException e) {
                connections.remove(this);
            }
        }
    }
}
