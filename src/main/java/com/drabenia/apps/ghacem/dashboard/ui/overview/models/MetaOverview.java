/*
 * Holds the account-wide totals from the account summary reply: a whole count of order
 * transactions and three float amounts for order requests, payments initiated and payments
 * received.
 */
package com.drabenia.apps.ghacem.dashboard.ui.overview.models;

public class MetaOverview {

    private int total_order_transactions;
    private float total_order_requests, payments_initiated, payments_received;


    /**
     * Argument order matches the field order, with the int count first.
     */
    public MetaOverview(int total_order_transactions, float total_order_requests, float payments_initiated, float payments_received) {
        this.total_order_transactions = total_order_transactions;
        this.total_order_requests = total_order_requests;
        this.payments_initiated = payments_initiated;
        this.payments_received = payments_received;
    }

    /**
     * Leaves the count and all three amounts at zero until setters run.
     */
    public MetaOverview() {
    }

    public int getTotal_order_transactions() {
        return total_order_transactions;
    }

    public void setTotal_order_transactions(int total_order_transactions) {
        this.total_order_transactions = total_order_transactions;
    }

    public float getTotal_order_requests() {
        return total_order_requests;
    }

    public void setTotal_order_requests(float total_order_requests) {
        this.total_order_requests = total_order_requests;
    }

    public float getPayments_initiated() {
        return payments_initiated;
    }

    public void setPayments_initiated(float payments_initiated) {
        this.payments_initiated = payments_initiated;
    }

    public float getPayments_received() {
        return payments_received;
    }

    public void setPayments_received(float payments_received) {
        this.payments_received = payments_received;
    }
}
