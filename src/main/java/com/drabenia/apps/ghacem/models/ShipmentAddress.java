/*
 * Serializable shipment stop address. It holds street-level parts, a contact name and phone,
 * latitude and longitude doubles, and strings for the departure bill and the arrival date.
 * ShipmentDetail uses it for its departure address and for each destination.
 */
package com.drabenia.apps.ghacem.models;

import java.io.Serializable;

public class ShipmentAddress implements Serializable {
    public int address_id;
    public String address_name;
    public String address_street;
    public String address_neighborhood;
    public String address_district;
    public String address_city_name;
    public String address_contact_name;
    public String address_contact_phone_number;
    public double location_latitude;
    public double location_longitude;
    public String shipment_freight_departure_bill;
    public String departure_bill_date;
    public String address_arrival_date;
}
