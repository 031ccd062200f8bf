/*
 * Stand-in for actioncable-client-java (com.hosopy.actioncable), which no registry here serves:
 * the members that network/ActionCableClient calls, speaking the ActionCable JSON protocol over
 * OkHttp's WebSocket. No reconnection and no connection monitor.
 */
package com.hosopy.actioncable;

import java.net.URI;

public class ActionCable {

    public static Consumer createConsumer(URI uri, Consumer.Options options) {
        return new Consumer(uri, options);
    }
}
