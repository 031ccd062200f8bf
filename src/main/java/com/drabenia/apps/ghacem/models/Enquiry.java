package com.drabenia.apps.ghacem.models;

/**
 * Request body of submitEnquiry. No caller reads or sets any field yet.
 */
public class Enquiry {
    public Enquiry() {
    }
}
