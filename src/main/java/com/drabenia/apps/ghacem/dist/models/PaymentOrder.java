/*
 * Payment order raised from an order request for an account and outlet, with its number, date,
 * status, lifting source, total due and a discount amount stored beside a discount_type string.
 */
package com.drabenia.apps.ghacem.dist.models;

public class PaymentOrder {
    public int id;
    public int order_request_id;
    public String order_number;
    public String order_date;
    public String order_status;
    public String lifting_source;
    public float total_due;
    public float discount;
    public String discount_type;
    public int account_id;
    public int outlet_id;
    public String created_at;
    public String updated_at;
}
