/*
 * Serializable holder for a payment reply's string fields, passed between screens as an intent
 * extra.
 */
package com.drabenia.apps.ghacem.dist.checkout;

import java.io.Serializable;

public class PaymentResponse implements Serializable {
    public String status;
    public String description;
    public String message;
    public String code;
    public String checkout_url;
    public String token;
    public String transaction_id;
}
