/*
 * Serializable set of a driver's averages and totals. The point, count and distance values are
 * doubles, while the two error-minute averages are whole ints.
 */
package com.drabenia.apps.ghacem.models;

import java.io.Serializable;

public class DriverPerformanceStat implements Serializable {
    public String user_id;
    public double avg_general_points;
    public double total_num_completed;
    public double total_user_distance;
    public double avg_departure_points;
    public int avg_departure_error_minutes;
    public double avg_arrival_points;
    public int avg_arrival_error_minutes;
}
