/*
 * Serializable order request with its code, status, transaction id, approval and rejection details
 * and order total. The fields id and account_lifting_discount_id are Integer, so they can be null
 * where the int ids default to 0. Unboxing a null one into an int throws NullPointerException.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;

public class OrderRequest implements Serializable {
    public String depot_name;
    public int account_id;
    public int delivery_location_id;
    public int user_id;
    public Integer account_lifting_discount_id;
    public Integer id;
    public String order_request_code;
    public String order_request_status;
    public String rejection_message;
    public String approval_message;
    public String transaction_id;
    public String order_request_date;
    public String approval_date;
    public String rejection_date;
    public boolean transport_inclusive;
    public String metric;
    public float order_total;
    public String created_at;
    public String updated_at;
}
