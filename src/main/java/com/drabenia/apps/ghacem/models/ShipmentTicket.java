/*
 * Shipment ticket whose string fields all start as empty strings, so an unset one reads as ""
 * rather than null. It has two groups of names: the lowercase car_number, payment_reference,
 * driver and sales_order_transaction_references are set by the five-argument constructor. The
 * capitalised TicketNo, CarNo, Driver and the rest are set only by direct assignment. Here
 * shipment_custom_id is an int, not a String.
 */
package com.drabenia.apps.ghacem.models;

public class ShipmentTicket {
    public int shipment_custom_id;
    public String car_number = "";
    public String payment_reference = "";
    public String driver ="";
    public String sales_order_transaction_references = "";
    public String TicketNo = "";
    public String CarNo = "";
    public String Driver = "";
    public String TransDate = "";
    public String TimeOut = "";
    public String OrderNo = "";
    public String CustomerRef = "";
    public String OrderedQty = "";
    public String ProductNo = "";
    public String WaybillNo = "";

    public ShipmentTicket() {
    }

    /**
     * Passing null for any string argument replaces that field's empty-string default with null.
     */
    public ShipmentTicket(int shipment_custom_id, String car_number, String payment_reference, String driver, String sales_order_transaction_references) {
        this.shipment_custom_id = shipment_custom_id;
        this.car_number = car_number;
        this.payment_reference = payment_reference;
        this.driver = driver;
        this.sales_order_transaction_references = sales_order_transaction_references;
    }
}
