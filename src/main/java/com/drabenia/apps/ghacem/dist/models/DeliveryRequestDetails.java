/*
 * Serializable line item of a delivery request. It has no id of its own and points back through
 * delivery_request_id and payment_order_id.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;

public class DeliveryRequestDetails implements Serializable {
public int delivery_request_id;
public int payment_order_id;
public int user_id;
public int product_id;
public float quantity;
public float selling_price;
public String name;
public String status;
public String created_at;
public String updated_at;
}
