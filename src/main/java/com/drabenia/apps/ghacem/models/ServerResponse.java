package com.drabenia.apps.ghacem.models;

import java.util.List;

public class ServerResponse {
    private String status;
    private String message;
    /**
     * Filled on error replies (e.g. 422), parsed from the error body.
     */
    public Errors errors;

    public ServerResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public static class Errors {
        public List<String> full_messages;
    }
}
