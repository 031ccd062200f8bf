/*
 * Wraps one PaymentRequest in a single payment field, which is null until assigned.
 */
package com.drabenia.apps.ghacem.dist.models;

public class PaymentRequestWrapper {
public PaymentRequest payment;
}
