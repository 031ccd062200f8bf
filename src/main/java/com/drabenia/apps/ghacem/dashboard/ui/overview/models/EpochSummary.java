/*
 * Carries per-date dashboard series from the epoch summary reply: a dates array plus five numeric
 * arrays of order and payment figures, with plain getters and setters. Nothing here checks that
 * the arrays have equal lengths or match the dates, so a reader indexing them together must check
 * lengths itself.
 */
package com.drabenia.apps.ghacem.dashboard.ui.overview.models;

public class EpochSummary {

    private String[] dates;
    private int[] order_transactions;
    private float[] order_payments;
    private float[] order_requests;
    private float[] approved_payments;
    private float[] payment_transactions;

    /**
     * Parameter order differs from field order: order_requests comes before order_payments, so
     * positional callers must follow the parameters, not the field list.
     */
    public EpochSummary(String[] dates, int[] order_transactions, float[] order_requests, float[] order_payments, float[] approved_payments, float[] payment_transactions) {
        this.dates = dates;
        this.order_transactions = order_transactions;
        this.order_payments = order_payments;
        this.order_requests = order_requests;
        this.approved_payments = approved_payments;
        this.payment_transactions = payment_transactions;
    }

    public float[] getOrder_requests() {
        return order_requests;
    }

    public void setOrder_requests(float[] order_requests) {
        this.order_requests = order_requests;
    }

    public float[] getApproved_payments() {
        return approved_payments;
    }

    public void setApproved_payments(float[] approved_payments) {
        this.approved_payments = approved_payments;
    }

    public float[] getPayment_transactions() {
        return payment_transactions;
    }

    public void setPayment_transactions(float[] payment_transactions) {
        this.payment_transactions = payment_transactions;
    }

    /**
     * Leaves every array null, so readers must handle null series when an instance is filled field
     * by field.
     */
    public EpochSummary() {
    }

    public String[] getDates() {
        return dates;
    }

    public void setDates(String[] dates) {
        this.dates = dates;
    }

    public int[] getOrder_transactions() {
        return order_transactions;
    }

    public void setOrder_transactions(int[] order_transactions) {
        this.order_transactions = order_transactions;
    }

    public float[] getOrder_payments() {
        return order_payments;
    }

    public void setOrder_payments(float[] order_payments) {
        this.order_payments = order_payments;
    }
}
