/*
 * Payment submission data, holding provider, reference, mode and email, the order, account and
 * user ids, the order total and an int payment_type.
 */
package com.drabenia.apps.ghacem.dist.models;

public class PaymentRequest {
    public String payment_provider;
    public String payment_reference;
    public String payment_mode;
    public int order_request_id;
    public String email;
    public int account_id;
    public float order_total;
    public int payment_type;
    public int user_id;

}
