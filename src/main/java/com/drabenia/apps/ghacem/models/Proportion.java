/*
 * Holds a named mix ratio of cement, sand and aggregate parts that cannot change once built. Sand
 * is a float so it can take fractional parts, while cement and aggregate are whole numbers.
 */
package com.drabenia.apps.ghacem.models;

public class Proportion {
    private String name;
    private int cement;
    private int aggregate;
    private float sand;

    /**
     * The parameters come in the order cement, sand, aggregate, which is not the field order; new
     * Proportion("x", 1, 2.5f, 4) gives sand 2.5 and aggregate 4.
     */
    public Proportion(String name, int cement, float sand, int aggregate) {
        this.name = name;
        this.cement = cement;
        this.sand = sand;
        this.aggregate = aggregate;
    }

    public String getName() {
        return name;
    }

    public int getCement() {
        return cement;
    }

    public float getSand() {
        return sand;
    }

    public int getAggregate() {
        return aggregate;
    }
}
