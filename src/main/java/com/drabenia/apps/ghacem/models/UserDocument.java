/*
 * Serializable document record with its creator, capture coordinates, shipment link and type code.
 * document_image is an array, so one document can hold several image strings.
 */
package com.drabenia.apps.ghacem.models;

import java.io.Serializable;

public class UserDocument implements Serializable {
    public int id;
    public String create_date;
    public String create_user_uid;
    public double location_lat;
    public double location_long;
    public String shipment_uid;
    public int shipment_stop_id;
    public int document_type;
    public String[] document_image;
}
