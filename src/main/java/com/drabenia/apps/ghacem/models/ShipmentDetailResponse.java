/*
 * Response envelope with a message string and results holding a ShipmentDetailWrapper.
 */
package com.drabenia.apps.ghacem.models;

public class ShipmentDetailResponse {
    public String message;
    public ShipmentDetailWrapper results;
}
