package com.drabenia.apps.ghacem.models;

public class Depot {
    private String name;

    public Depot() {
    }

    public String getName() {
        return name;
    }
}
