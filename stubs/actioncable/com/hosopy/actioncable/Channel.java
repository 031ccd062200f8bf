/* Part of the actioncable-client-java stand-in (see ActionCable). */
package com.hosopy.actioncable;

import com.google.gson.JsonObject;

public class Channel {
    private final JsonObject params = new JsonObject();

    public Channel(String channel) {
        params.addProperty("channel", channel);
    }

    /** The subscription's identifier: the channel's params as a JSON string. */
    String toIdentifier() {
        return params.toString();
    }
}
