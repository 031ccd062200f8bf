/*
 * Serializable line of a delivery, holding product, user and quantity with its selling price as
 * floats, and name, status, notes and timestamps as plain strings.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;

public class DeliveryDetails implements Serializable {

    public int id;
    public int delivery_id;
    public int product_id;
    public int user_id;
    public float quantity;
    public float selling_price;
    public String name;
    public String status;
    public String notes;
    public String created_at;
    public String updated_at;
}
