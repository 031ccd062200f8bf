/*
 * Serializable driver summary holding a name, a phone number, the latest location time with its
 * coordinates, and a list of UserDocument entries.
 */
package com.drabenia.apps.ghacem.models;

import java.io.Serializable;
import java.util.List;

public class DriverProfile implements Serializable {
    public String user_first_name;
    public String user_cell_number;
    public List<UserDocument> documents;
    public String user_last_location_time;
    public double user_last_location_lat;
    public double user_last_location_long;
}
