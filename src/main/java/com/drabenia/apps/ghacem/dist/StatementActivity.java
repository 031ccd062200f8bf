/*
 * Lists ten fixed, hardcoded statement entries through BaseListActivity and makes the up arrow act
 * like back. setUpContent runs right after super.onCreate, before the action bar is read and
 * before setData receives the list.
 */
package com.drabenia.apps.ghacem.dist;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class StatementActivity extends BaseListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpContent();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Each entry is built from an id numbered 1 to 10, a date string and a label naming credit
        // or debit with an amount; nothing is fetched.
        List<BaseItem> data = new ArrayList<>();

        data.add(new BaseItem(1, "08-10-17", "Debit   100"));
        data.add(new BaseItem(2, "09-10-17", "Debit   200"));
        data.add(new BaseItem(3, "10-10-17", "Credit  1000"));
        data.add(new BaseItem(4, "11-10-17", "Debit   100"));
        data.add(new BaseItem(5, "12-10-17", "Debit   150"));
        data.add(new BaseItem(6, "13-10-17", "Credit  2000"));
        data.add(new BaseItem(7, "14-10-17", "Debit   500"));
        data.add(new BaseItem(8, "15-10-17", "Debit   250"));
        data.add(new BaseItem(9, "16-10-17", "Debit   100"));
        data.add(new BaseItem(10, "17-10-17", "Credit 1500"));
        setData(data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Handles the toolbar's up arrow as a back press and reports the event as consumed;
            // other items go to the default handling.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
