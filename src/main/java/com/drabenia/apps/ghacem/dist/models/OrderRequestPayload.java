/*
 * Serializable payload built across the order steps and handed between fragments in a Bundle under
 * the key "payload". delivery_location_id and account_lifting_discount_id may be null, and the
 * lines are ProductPayload items.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderRequestPayload implements Serializable {
    public String depot_name;
    public int account_id;
    public Integer delivery_location_id;
    public Integer account_lifting_discount_id;
    public String metric;
    public boolean transport_inclusive;
    public int product_package_id;
    public ArrayList<ProductPayload> order_request_details;
}
