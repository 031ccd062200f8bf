package com.drabenia.apps.ghacem.models.outgoing;

/**
 * Request body of the tickets overload of submitEnquiry: a new enquiry with its ticket type.
 */
public class InfoRequest {
    private int ticket_type_id;
    private String message;

    public InfoRequest() {
    }

    public InfoRequest(int ticket_type_id, String message) {
        this.ticket_type_id = ticket_type_id;
        this.message = message;
    }
}
