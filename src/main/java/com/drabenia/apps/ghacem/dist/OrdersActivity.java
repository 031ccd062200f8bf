/*
 * Lists ten orders built in code, each with an id, a date label and a bag count, using
 * BaseListActivity's list setup. onCreate calls setUpContent, hands the items to setData and turns
 * on item clicks with enableClickListener; onItemClick, overridden here, opens the tracking
 * screen.
 */
package com.drabenia.apps.ghacem.dist;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.drabenia.apps.ghacem.TrackingActivity;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class OrdersActivity extends BaseListActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        List<BaseItem> orders = new ArrayList<>();
        orders.add(new BaseItem(1, "08-10-17", "1000 bags"));
        orders.add(new BaseItem(2, "09-10-17", "1500 bags"));
        orders.add(new BaseItem(3, "10-10-17", "1000 bags"));
        orders.add(new BaseItem(4, "11-10-17", "2000 bags"));
        orders.add(new BaseItem(5, "12-10-17", "1000 bags"));
        orders.add(new BaseItem(6, "13-10-17", "4000 bags"));
        orders.add(new BaseItem(7, "14-10-17", "2000 bags"));
        orders.add(new BaseItem(8, "15-10-17", "3000 bags"));
        orders.add(new BaseItem(9, "16-10-17", "2100 bags"));
        orders.add(new BaseItem(10, "17-10-17", "7000 bags"));

        setData(orders);

        enableClickListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up acts as Back here, as it does on the other list screens.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(BaseItem item) {
        // The tapped item is not read or passed on, so every row opens TrackingActivity the same
        // way, stacked over this list so that Back returns here.
        Intent i = new Intent(this, TrackingActivity.class);
        startActivity(i);
    }
}
