/*
 * Serializable product line of a payment order. It keeps quantity_ordered and quantity_received as
 * ints beside a float quantity and per-truck quantity, plus price and selling_price.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;

public class PaymentOrderDetails implements Serializable {
    public int id;
    public int product_id;
    public int order_request_id;
    public int package_id;
    public int payment_order_id;
    public int quantity_ordered;
    public int quantity_received;
    public float price;
    public float quantity;
    public float quantity_per_truck;
    public String name;
    public float selling_price;
    public String created_at;
    public String updated_at;
}
