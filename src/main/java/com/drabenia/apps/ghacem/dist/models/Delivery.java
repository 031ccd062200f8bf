/*
 * Serializable record of one delivery, holding the ids it links to, its waybill and code, and its
 * status and timestamps as unparsed strings. Unset int ids read as 0.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;

public class Delivery implements Serializable {

    public int id;
    public int delivery_request_id;
    public int outlet_id;
    public int truck_id;
    public int account_location_id;
    public int user_id;
    public String waybill;
    public String delivery_date;
    public String delivery_code;
    public String status;
    public String created_at;
    public String updated_at;
    public int driver_id;
    public int transporter_id;


}
