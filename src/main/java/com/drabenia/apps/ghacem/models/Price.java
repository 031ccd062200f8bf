/*
 * Pairs a factory_name with a float price.
 */
package com.drabenia.apps.ghacem.models;

public class Price {
    public String factory_name;
    public float price;
}
