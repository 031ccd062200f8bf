/*
 * Serializable order line carried in OrderRequestPayload.order_request_details, with nullable
 * delivery location and outlet ids.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;

public class ProductPayload implements Serializable {
    public String name;
    public float quantity;
    public float quantity_per_truck;
    public Integer delivery_location_id;
    public Integer outlet_id;
    public int product_id;
    public int package_id;
    public float price;
    public boolean transport_inclusive;
}
