/*
 * Sets up the shared list screen for partnerships fetched from "api/v1/partnerships", with images
 * and item clicks on and no login required.
 */
package com.drabenia.apps.ghacem.partnership_activity;

import android.os.Bundle;

import com.drabenia.apps.ghacem.base.BaseListActivity;

import java.util.ArrayList;

public class Partnerships extends BaseListActivity{
    private ArrayList<Object> partnerships;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
        setRequireLogin(false);
        partnerships = new ArrayList<>();
        setShowImage(true);
        setOnClickEnabled(true);
        getData("api/v1/partnerships");
    }


}
