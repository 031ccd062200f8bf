/*
 * Serializable package option for a product, with its unit, price, quantity and per-truck
 * quantity, an image URL, and a nullable delivery location and outlet.
 * NewOrderActivity.onProductSelected receives one of these from the package dialog.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;

public class Package implements Serializable {
    public int id;
    public String name;
    public float quantity;
    public float quantity_per_truck;
    public Integer delivery_location_id;
    public String delivery_location_name;
    public Integer outlet_id;
    public int product_id;
    public float price;
    public boolean transport_inclusive;
    public boolean self_lift_depot_location_required;
    public String image_url;
    public String uom;
}
