package com.drabenia.apps.ghacem.models;

/**
 * A unit of the conversion calculators, with the metric type ("length", "area" ...) it belongs to.
 */
public class Unit {
    private String name;
    private String type;

    public Unit(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
