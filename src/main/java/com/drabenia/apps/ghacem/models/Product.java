/*
 * Holds a product's id, quantity and name, plus the list of Package options, each with its own
 * price.
 */
package com.drabenia.apps.ghacem.models;

import java.util.List;

public class Product {
    public int id;
    public int quantity;
    public String name;
    public List<Package> packages;
}
