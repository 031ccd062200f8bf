/*
 * Serializable request to deliver goods against a payment order, with its approval and rejection
 * messages and dates kept as strings and a float total due. Its line items sit in
 * delivery_request_details, which stays null until assigned.
 */
package com.drabenia.apps.ghacem.dist.models;

import java.io.Serializable;
import java.util.List;

public class DeliveryRequest implements Serializable {
    public int id;
    public int user_id;
    public int payment_order_id;
    public String notes;
    public String request_code;
    public String request_date;
    public String approval_message;
    public String rejection_message;
    public String date_approved;
    public String date_rejected;
    public String status;
    public String created_at;
    public String updated_at;
    public float total_due;
    public List<DeliveryRequestDetails> delivery_request_details;
}
