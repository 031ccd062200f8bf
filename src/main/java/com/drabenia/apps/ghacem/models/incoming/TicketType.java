package com.drabenia.apps.ghacem.models.incoming;

/**
 * Item of getTicketTypes.
 */
public class TicketType {
    private int id;
    private String name;

    public TicketType() {
    }

    public int getId() {
        return id;
    }

    /** The name, as the ticket-type spinner shows it. */
    @Override
    public String toString() {
        return name;
    }
}
