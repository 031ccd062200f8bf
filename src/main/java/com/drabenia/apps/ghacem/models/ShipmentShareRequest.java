/*
 * Holds only shipment_custom_id as a String, the same type ShipmentDetail uses for that id.
 */
package com.drabenia.apps.ghacem.models;

public class ShipmentShareRequest {
    public String shipment_custom_id;
}
