/*
 * Wraps one DeliveryRequest in a single delivery_request field, which is null until set.
 */
package com.drabenia.apps.ghacem.dist.models;

public class DeliveryRequestWrapper {
    public DeliveryRequest delivery_request;
}
