/*
 * A screen that shows the active shipment tickets from the API in a pull-to-refresh list and opens
 * tracking for the ticket the user picks. onCreate wires the views and the API service, then calls
 * getData. A swipe calls getData again. Each successful reply replaces the adapter with a new one
 * built from the response body, and the activity acts as the adapter's selection listener. A
 * selected ticket becomes a custom id that is passed to ShipmentTrackingActivity.
 */
package com.drabenia.apps.ghacem.dist.shipments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.shipments.adapters.ActiveShipmentTicketsAdapter;
import com.drabenia.apps.ghacem.models.ShipmentTicket;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveShipmentTicketsActivity extends AppCompatActivity implements ActiveShipmentTicketsAdapter.ActiveShipmentTicketsListener, SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IApiMethods iApiMethods;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_shipment_tickets);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This has to be created before getData runs, because getData uses it straight away.
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        getData();


    }


    private void getData(){

        // The spinner is turned on here, and both callbacks turn it off, whether the call succeeds
        // or fails.
        mSwipeRefreshLayout.setRefreshing(true);
        iApiMethods.getShipmentActiveTickets().enqueue(new Callback<List<ShipmentTicket>>() {
            @Override
            public void onResponse(Call<List<ShipmentTicket>> call, Response<List<ShipmentTicket>> response) {
                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("ActiveShipmentTickets", "Response Code "+ response.code());

                // Only an exact 200 swaps in a new list. Any other code, and any failure, leaves
                // whatever list was shown before.
                if(response.code() == 200){

                    // A new adapter is built on every successful fetch, with the activity passed
                    // both as the context and as the selection listener.
                    ActiveShipmentTicketsAdapter adapter = new ActiveShipmentTicketsAdapter(ActiveShipmentTicketsActivity.this, response.body(), ActiveShipmentTicketsActivity.this);
                    mRecyclerView.setAdapter(adapter);
                }

            }

            @Override
            public void onFailure(Call<List<ShipmentTicket>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);

            }

        });

    }

    private void loadDummy(){

        // Builds five fixed sample tickets, all with id 0, and shows them through the same adapter
        // setup as a successful fetch.
        List<ShipmentTicket> tickets = new ArrayList<>();

        tickets.add(new ShipmentTicket(0, "GR-2312-22", "PR20220639601", "Sample Driver One", "53653"));
        tickets.add(new ShipmentTicket(0, "GR-5113-22", "PR20220639602", "Sample Driver Two", "21343"));
        tickets.add(new ShipmentTicket(0, "GR-115-22", "PR20220639603", "Sample Driver Three", "72524"));
        tickets.add(new ShipmentTicket(0, "GR-3454-22", "PR20220639604", "Sample Driver Four", "64351"));
        tickets.add(new ShipmentTicket(0, "GR-6413-22", "PR20220639605", "Sample Driver Five", "24652"));


        ActiveShipmentTicketsAdapter adapter = new ActiveShipmentTicketsAdapter(ActiveShipmentTicketsActivity.this, tickets, ActiveShipmentTicketsActivity.this);
        mRecyclerView.setAdapter(adapter);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        if (menuItemId == android.R.id.home) {
            // The toolbar up arrow behaves like the back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void OnActiveShipmentTicketItemSelected(ShipmentTicket shipmentTicket) {
        // The tracking id is the ticket number with a "GHG_" prefix. For example, ticket number
        // 123 gives "GHG_123".
        String shipment_custom_id = "GHG_" + shipmentTicket.TicketNo;
        Intent intent = new Intent(this, ShipmentTrackingActivity.class);
        intent.putExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID, shipment_custom_id);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same fetch, and getData turns the spinner back on.
        getData();
    }
}
