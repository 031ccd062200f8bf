package com.drabenia.apps.ghacem.models;

/**
 * Wraps a Message under the key "message", both for sendMessage and for cable payloads.
 */
public class MessageWrapper {
    private Message message;

    public MessageWrapper() {
    }

    public MessageWrapper(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
