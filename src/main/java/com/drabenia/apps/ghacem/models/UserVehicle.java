/*
 * Serializable vehicle record with capacity, tonnage, year, brand and approval and rental flags.
 * It keeps a single vehicle_trailer_type next to an array vehicle_trailer_types. It stores
 * vehicle_licence_plate as an int, while ShipmentDetail holds a plate as a String.
 */
package com.drabenia.apps.ghacem.models;

import java.io.Serializable;

public class UserVehicle implements Serializable {
    public int vehicle_id;
    public int vehicle_company_id;
    public boolean vehicle_enabled;
    public int vehicle_trailer_type;
    public int[] vehicle_trailer_types;
    public double vehicle_max_capacity;
    public double vehicle_max_tonnage;
    public int vehicle_year;
    public String vehicle_brand;
    public boolean vehicle_is_rental;
    public int vehicle_licence_plate;
    public int vehicle_type;
    public boolean vehicle_approved;
}
