/*
 * Holds a named location and its float delivery_cost; id is a boxed Integer, so it stays null
 * until set.
 */
package com.drabenia.apps.ghacem.models;

public class DeliveryLocation {
    public Integer id;
    public String name;
    public float delivery_cost;
}
