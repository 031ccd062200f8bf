/*
 * Holds a package's id, name and float price; Product keeps a list of these.
 */
package com.drabenia.apps.ghacem.models;

public class Package {
    public int id;
    public String name;
    public float price;
}
