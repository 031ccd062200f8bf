/*
 * A chat message: the text and sender's user id come from the constructor. The ticket id and
 * message type can only be set afterwards, and only the text and user id can be read back.
 */
package com.drabenia.apps.ghacem.models;

public class Message {
    private String message;
    private int user_id;
    private int ticket_id;
    private String message_type;

    public Message() {
    }

    public Message(String message, int user_id) {
        this.message = message;
        this.user_id = user_id;
    }

    public String getMessage() {
        return message;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }
}
