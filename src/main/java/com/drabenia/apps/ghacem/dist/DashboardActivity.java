/*
 * Shows the customer dashboard: seven buttons that each open another screen, the account balance
 * read from saved preferences, and two short lists. All buttons share this activity as their click
 * listener, and onClick picks the target screen from the clicked view's id. Both lists are filled
 * with items built in code and shown through BaseRecycleViewAdapter in vertical
 * LinearLayoutManagers. The Up arrow in the action bar acts as Back.
 */
package com.drabenia.apps.ghacem.dist;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseRecycleViewAdapter;
import com.drabenia.apps.ghacem.dist.delivery.DeliveryListActivity;
import com.drabenia.apps.ghacem.dist.delivery.DeliveryRequestsListActivity;
import com.drabenia.apps.ghacem.dist.delivery.RequestDeliveryActivity;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.orders.NewOrderActivity;
import com.drabenia.apps.ghacem.dist.orders.OrderListActivity;
import com.drabenia.apps.ghacem.dist.orders.OrderRequestsActivity;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_dashboard);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Shows the Up arrow; a press on it arrives in onOptionsItemSelected as
            // android.R.id.home.
            ab.setDisplayHomeAsUpEnabled(true);
        }

        View createNewOrderRequest = findViewById(R.id.btn_create_order_request);
        // Each button's id must match a case in onClick, since one listener serves all seven.
        createNewOrderRequest.setOnClickListener(this);
        View viewOrderRequests = findViewById(R.id.btn_view_order_requests);
        viewOrderRequests.setOnClickListener(this);
        View viewOrders = findViewById(R.id.btn_view_orders);
        viewOrders.setOnClickListener(this);
        View getStatement = findViewById(R.id.btn_get_statement);
        getStatement.setOnClickListener(this);
        View requestDelivery = findViewById(R.id.btn_request_delivery);
        requestDelivery.setOnClickListener(this);
        View deliveryRequests = findViewById(R.id.btn_delivery_requests);
        deliveryRequests.setOnClickListener(this);
        View deliveries = findViewById(R.id.btn_deliveries);
        deliveries.setOnClickListener(this);

        PrefManager prefManager = new PrefManager(this);
        // Expects getAccountInfo to return an Account, because its balance is read right away and
        // shown as String.valueOf text.
        Account account = prefManager.getAccountInfo();
        TextView balance = findViewById(R.id.balance_txt);
        balance.setText(String.valueOf(account.balance));

        RecyclerView accountList = findViewById(R.id.account_rv);
        // A RecyclerView lays out nothing without a layout manager, so each list gets a vertical
        // LinearLayoutManager before its adapter.
        accountList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView deliveryList = findViewById(R.id.delivery_rv);
        deliveryList.setLayoutManager(new LinearLayoutManager(this));

        List<BaseItem> stock = new ArrayList<>();
        List<BaseItem> deliveryItems = new ArrayList<>();

        // Fixed entries built in code; each BaseItem gets a sequential id starting at 1.
        stock.add(new BaseItem(1, "600"));
        stock.add(new BaseItem(2, "200"));
        stock.add(new BaseItem(3, "50"));

        deliveryItems.add(new BaseItem(1, "Client 004"));
        deliveryItems.add(new BaseItem(2, "Client 005"));

        BaseRecycleViewAdapter stockAdapter = new BaseRecycleViewAdapter(stock, this, false);
        BaseRecycleViewAdapter deliveryAdapter = new BaseRecycleViewAdapter(deliveryItems, this, false);


        accountList.setAdapter(stockAdapter);
        deliveryList.setAdapter(deliveryAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up is handled as Back and returns to whatever screen is below on the stack. Returning
        // true marks the event consumed; other items go to the default handling.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts a new activity on top of this one without finishing it, so Back returns
        // to the dashboard; an id with no case is ignored.
        switch (v.getId()) {
            case R.id.btn_create_order_request:
                intent = new Intent(this, NewOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_view_orders:
                intent = new Intent(this, OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_view_order_requests:
                intent = new Intent(this, OrderRequestsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_get_statement:
                // StatementActivity resolves from this same package, since it is not imported.
                intent = new Intent(this, StatementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_request_delivery:
                intent = new Intent(this, RequestDeliveryActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_delivery_requests:
                intent = new Intent(this, DeliveryRequestsListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_deliveries:
                intent = new Intent(this, DeliveryListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
