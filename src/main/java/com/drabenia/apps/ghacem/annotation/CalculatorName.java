/*
 * Declares an empty marker interface with no members.
 */
package com.drabenia.apps.ghacem.annotation;

public interface CalculatorName {
}
