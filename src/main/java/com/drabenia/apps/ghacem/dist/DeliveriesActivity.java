/*
 * Shows a list of five entries built in code, each with a sequential id, a short date label and a
 * bag count, in the shared activity_base_list layout. It also creates the API service and then
 * calls getData. The Up arrow acts as Back.
 */
package com.drabenia.apps.ghacem.dist;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseRecycleViewAdapter;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.ArrayList;
import java.util.List;

public class DeliveriesActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private IApiMethods iApiMethods;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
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


        mRecyclerView = findViewById(R.id.recycler_view);
        // The layout manager is set before the adapter so the list can lay out its rows as soon as
        // it has items.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new BaseRecycleViewAdapter<>(orders, this, true));

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        getData();

    }

    private void getData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up press goes back like the system Back button; returning true stops further
        // handling.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
