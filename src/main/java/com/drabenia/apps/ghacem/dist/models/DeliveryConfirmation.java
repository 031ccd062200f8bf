/*
 * Pairs a delivery id with an account id; both read 0 until assigned.
 */
package com.drabenia.apps.ghacem.dist.models;

public class DeliveryConfirmation {

    public int delivery_id;
    public int account_id;
}
