/* Part of the actioncable-client-java stand-in (see ActionCable). */
package com.hosopy.actioncable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subscriptions {
    private final Consumer consumer;
    final List<Subscription> list = new CopyOnWriteArrayList<>();

    Subscriptions(Consumer consumer) {
        this.consumer = consumer;
    }

    /** The subscription is sent to the server once the connection is welcomed. */
    public Subscription create(Channel channel) {
        Subscription subscription = new Subscription(consumer, channel.toIdentifier());
        list.add(subscription);
        return subscription;
    }

    Subscription find(String identifier) {
        for (Subscription subscription : list) {
            if (subscription.identifier.equals(identifier)) return subscription;
        }
        return null;
    }
}
