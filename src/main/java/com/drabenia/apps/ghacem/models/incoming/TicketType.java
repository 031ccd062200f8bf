package com.drabenia.apps.ghacem.models.incoming;

/**
 * Item of getTicketTypes. No caller reads any field yet.
 */
public class TicketType {
    public TicketType() {
    }
}
