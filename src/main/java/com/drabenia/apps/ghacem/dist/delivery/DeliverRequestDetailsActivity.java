/*
 * Shows the lines of a delivery request's order in a list, plus its formatted total, with an up
 * arrow that acts as Back. Without an order extra the list gets an empty adapter, and the total
 * keeps whatever the layout shows.
 */
package com.drabenia.apps.ghacem.dist.delivery;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.delivery.adapters.DeliveryRequestSummaryAdapter;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.util.NumberFormatter;

/**
 * One delivery request, as DeliveryRequestsListActivity opens it: the lines of its "order" extra
 * and the request's total.
 */
public class DeliverRequestDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_request_details);
        ActionBar ab = getSupportActionBar();
        // The action bar can be absent, depending on the theme, hence the null check.
        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Order order = (Order) getIntent().getSerializableExtra("order");
        if (order == null) {
            recyclerView.setAdapter(new DeliveryRequestSummaryAdapter());
            return;
        }
        recyclerView.setAdapter(new DeliveryRequestSummaryAdapter(this, order.order_details));
        TextView totalTxt = findViewById(R.id.total);
        totalTxt.setText("₵ " + NumberFormatter.priceToString(order.order_total));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // super.onBackPressed gives the up arrow the same effect as the Back key, instead of
            // navigating to a declared parent.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
