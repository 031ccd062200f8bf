package com.drabenia.apps.ghacem.models;

/**
 * How many "to" units make one "from" unit, e.g. meters to feet 3.2808.
 */
public class Conversion {
    private String from;
    private String to;
    private double value;

    public Conversion(String from, String to, double value) {
        this.from = from;
        this.to = to;
        this.value = value;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public double getValue() {
        return value;
    }
}
