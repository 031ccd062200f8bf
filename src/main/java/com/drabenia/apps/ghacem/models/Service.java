/*
 * Declares an empty class with no fields or methods.
 */
package com.drabenia.apps.ghacem.models;

public class Service {
}
