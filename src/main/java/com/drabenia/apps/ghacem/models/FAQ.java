/*
 * Holds a title and a description, both read-only: there are no setters, only getters.
 */
package com.drabenia.apps.ghacem.models;

public class FAQ {
    private String title;
    private String description;

    public FAQ() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
