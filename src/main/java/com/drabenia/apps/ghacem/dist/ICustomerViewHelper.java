/*
 * Callbacks for the outcome of an order request; CustomerOperations forwards both to a supplied
 * helper.
 */
package com.drabenia.apps.ghacem.dist;

public interface ICustomerViewHelper {
    void onOrderRequestCreated();

    void onOrderRequestFailed(String message);
}
