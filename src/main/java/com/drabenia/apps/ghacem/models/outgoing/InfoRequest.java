package com.drabenia.apps.ghacem.models.outgoing;

/**
 * Request body of the tickets overload of submitEnquiry. No caller sets any field yet.
 */
public class InfoRequest {
    public InfoRequest() {
    }
}
