package com.drabenia.apps.ghacem.models;

/**
 * user_id is a String here, unlike the int ids in other models.
 */
public class DriverPerformanceStat {
    public String user_id;
    public double avg_general_points;
    public double total_num_completed;
    public double total_user_distance;
    public double avg_departure_points;
    public int avg_departure_error_minutes;
    public double avg_arrival_points;
    public int avg_arrival_error_minutes;
}
