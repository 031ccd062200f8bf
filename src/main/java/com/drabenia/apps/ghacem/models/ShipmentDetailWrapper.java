/*
 * Nests one ShipmentDetail under shipment, so the path from a response is
 * response.results.shipment.
 */
package com.drabenia.apps.ghacem.models;

public class ShipmentDetailWrapper {
    public ShipmentDetail shipment;
}
