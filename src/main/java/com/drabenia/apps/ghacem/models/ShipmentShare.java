/*
 * Carries a single shipment_url string.
 */
package com.drabenia.apps.ghacem.models;

public class ShipmentShare {
    public String shipment_url;
}
