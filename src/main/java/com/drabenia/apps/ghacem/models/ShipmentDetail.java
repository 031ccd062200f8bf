/*
 * Serializable shipment record combining state, dates, the departure address, current coordinates,
 * the destination list and load measures. It also carries the assigned driver's profile,
 * performance stats and vehicles.
 */
package com.drabenia.apps.ghacem.models;

import java.io.Serializable;
import java.util.List;

public class ShipmentDetail implements Serializable {
    public int shipment_id;
    public String shipment_custom_id;
    public int shipment_state;
    public String storage_base;
    public String shipment_departure_date;
    /**
     * This id sits beside the full shipment_departure_address object, and nothing in this class
     * keeps the two in step.
     */
    public int shipment_departure_address_id;
    public ShipmentAddress shipment_departure_address;
    public double shipment_latitude;
    public double shipment_longitude;
    public DriverProfile driverProfile;
    public DriverPerformanceStat driverPerformanceStats;

    public List<ShipmentAddress> shipment_destinations;
    public String vehicle_licence_plate;
    /**
     * user_cell_number, user_first_name and user_last_location_time repeat DriverProfile fields at
     * the top level, separate from driverProfile.
     */
    public String user_cell_number;
    public double shipment_weight;
    public double shipment_cubic_meter;
    public double shipment_distance;


    public List<UserVehicle> user_vehicles;

    public String user_first_name;
    public String user_last_location_time;
}
