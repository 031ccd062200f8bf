/*
 * Name and location of one depot, read-only; Gson fills the private fields from the server's JSON.
 */
package com.drabenia.apps.ghacem.models;

public class Depot {
    private String name;
    private String location;

    public Depot() {
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }
}
