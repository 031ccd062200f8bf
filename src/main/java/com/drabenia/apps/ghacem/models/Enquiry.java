package com.drabenia.apps.ghacem.models;

/**
 * An enquiry ticket of getEnquiries; also the request body of submitEnquiry (no caller posts one).
 */
public class Enquiry {
    private int id;
    private String ticket_number;
    private String ticket_type;
    private String message;
    private String status;

    public Enquiry() {
    }

    public int getId() {
        return id;
    }

    public String getTicket_number() {
        return ticket_number;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
