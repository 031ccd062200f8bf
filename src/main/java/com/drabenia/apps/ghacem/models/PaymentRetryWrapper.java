/*
 * Carries a single payment_id, which is 0 until set.
 */
package com.drabenia.apps.ghacem.models;

public class PaymentRetryWrapper {
    public int payment_id;
}
