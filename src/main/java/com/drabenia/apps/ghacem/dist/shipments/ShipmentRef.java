/*
 * Key names for the intent extras that the shipment screens pass to each other.
 */
package com.drabenia.apps.ghacem.dist.shipments;

public class ShipmentRef {
    public static String KEY_SHIPMENT_CUSTOM_ID = "KEY_SHIPMENT_CUSTOM_ID";
    public static String KEY_SHIPMENT_SHARE_URL = "KEY_SHIPMENT_SHARE_URL";

}
