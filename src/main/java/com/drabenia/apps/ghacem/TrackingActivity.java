/*
 * Lists five fixed stops, each built from a number, a date text and a town name, through the base
 * list screen. The screen returns to the previous one when the toolbar's up arrow is tapped.
 */
package com.drabenia.apps.ghacem;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class TrackingActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is shown only when an action bar exists.
        if(actionBar != null)
        actionBar.setDisplayHomeAsUpEnabled(true);


        List<BaseItem> items = new ArrayList<>();
        items.add(new BaseItem(1,"08-10-17", "Kumasi"));
        items.add(new BaseItem(2,"09-10-17","Takoradi"));
        items.add(new BaseItem(3,"10-10-17", "Koforidua"));
        items.add(new BaseItem(4 ,"11-10-17", "Tamale"));
        items.add(new BaseItem(5,"12-10-17", "CapeCoast"));

        setData(items);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // Up acts like the back key; returning true marks the tap as handled so the base class
            // does not act on it too.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
