/*
 * Record of one payment against an order request, linked by order id and code, with approved and
 * paid amounts as floats and provider, reference, customer number, network, mode and status as
 * plain strings.
 */
package com.drabenia.apps.ghacem.dist.models;

public class Payment {

    public int id;
    public int user_id;
    public int order_request_id;
    public String order_request_code;
    public float amount_approved;
    public float amount_paid;
    public String payment_provider;
    public String payment_reference;
    public String customer_number;
    public String network_type;
    public String notes;
    public String payment_mode;
    public String payment_status;
    public String transaction_id;
    public String created_at;
    public String updated_at;
}
