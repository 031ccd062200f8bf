/*
 * Serializable product with prices, per-truck quantity, weight, code and its list of packages.
 * max_qty is an Integer and may be null. quantity starts at 1 on every construction path because
 * its initializer runs before each constructor body.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {
    public int id;
    public String name;
    public Integer max_qty;
    public String description;
    public float price;
    public float quantity_per_truck;
    public float weight;
    public float selling_price;
    public String image_url;
    public String product_code;
    public List<Package> packages;
    public int quantity = 1;
    public String created_at;
    public int package_id;

    public Product(){}
    /**
     * Sets only id, name, description and selling_price. quantity keeps its default of 1, and the
     * other fields stay 0, false or null.
     */
    public Product(int id, String name, String description, float selling_price){
        this.id = id;
        this.name = name;
        this.description = description;
        this.selling_price = selling_price;
    }

    /**
     * Same as the four-argument form, except the given quantity replaces the default of 1.
     */
    public Product(int id, String name, String description, float selling_price, int quantity){
        this.id = id;
        this.name = name;
        this.description = description;
        this.selling_price = selling_price;
        this.quantity = quantity;
    }
}
