/*
 * Product line of an order request, holding quantity, per-truck quantity, package id, name and
 * both a selling price and a separate price.
 */
package com.drabenia.apps.ghacem.dist.models;

public class OrderRequestDetails {
    public int id;
    public int product_id;
    public int order_request_id;
    public int package_id;
    public float quantity;
    public float quantity_per_truck;
    public String name;
    public float selling_price;
    public float price; /** TERMINAL PRICE **/
}
