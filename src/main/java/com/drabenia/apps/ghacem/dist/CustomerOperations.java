/*
 * Concrete customer operations that pass each order-request outcome on to the helper given at
 * construction.
 */
package com.drabenia.apps.ghacem.dist;

public class CustomerOperations extends CustomerGenerics {

    private ICustomerViewHelper mContext;

    public CustomerOperations(ICustomerViewHelper context) {
        this.mContext = context;
    }

    @Override
    public void onOrderRequestCreated() {
        // A null helper is allowed; outcomes are then dropped without an exception.
        if (mContext != null) {
            mContext.onOrderRequestCreated();
        }
    }

    @Override
    public void onOrderRequestFailed(String message) {
        if (mContext != null) {
            mContext.onOrderRequestFailed(message);
        }
    }


}
