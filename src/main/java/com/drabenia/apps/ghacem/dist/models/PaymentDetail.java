/*
 * Detailed payment on an order request, adding a payment type, an images array and a verification
 * flag to the amounts, provider data and status. images stays null until set, and is_verfied
 * defaults to false.
 */
package com.drabenia.apps.ghacem.dist.models;

public class PaymentDetail {
    public int id;
    public String order_request_code;
    public int order_request_id;
    public float amount_approved;
    public float amount_paid;
    public String payment_type;
    public String payment_provider;
    public String payment_reference;
    public String payment_mode;
    public String payment_status;
    public String transaction_id;
    public String notes;
    public String created_at;
    public String updated_at;
    public String[] images;
    public boolean is_verfied;

}
