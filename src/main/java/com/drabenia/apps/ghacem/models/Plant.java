/*
 * Holds a plant's name; id is a boxed Integer, so it stays null until set.
 */
package com.drabenia.apps.ghacem.models;

public class Plant {
    public Integer id;
    public String name;
}
