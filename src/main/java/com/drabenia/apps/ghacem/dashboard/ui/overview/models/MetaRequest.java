/*
 * Request body for both overview fetches, carrying only the account id.
 */
package com.drabenia.apps.ghacem.dashboard.ui.overview.models;

public class MetaRequest {

    private int account_id;

    public MetaRequest(int account_id) {
        this.account_id = account_id;
    }
}
