/*
 * Fetches the active trucks once, when the activity is created, and shows them in a vertical list.
 * The request is queued through Retrofit, so onCreate returns before any reply. Only a 200 reply
 * attaches a TruckTrackingAdapter. The activity is both that adapter's context and its selection
 * listener, so a tap comes back to OnActiveShipmentTicketItemSelected. That method passes the
 * ticket on to ShipmentTrackingActivity.
 */
package com.drabenia.apps.ghacem.dist.shipments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.shipments.adapters.TruckTrackingAdapter;
import com.drabenia.apps.ghacem.models.ShipmentTicket;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the server's active trucks; a tapped truck opens the tracking of its shipment.
 */
public class TruckTrackingActivity extends AppCompatActivity implements TruckTrackingAdapter.ActiveShipmentTicketsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_tracking);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // On Android, Retrofit delivers this callback on the main thread, which is why onResponse
        // can set the adapter on the RecyclerView directly.
        ApiClient.getSimpleClient().create(IApiMethods.class).getActiveTrucks().enqueue(new Callback<List<ShipmentTicket>>() {
            @Override
            public void onResponse(Call<List<ShipmentTicket>> call, Response<List<ShipmentTicket>> response) {
                // Only an exact 200 shows the list. Any other status, such as 201 or 401, leaves
                // the RecyclerView without an adapter, so the screen stays empty with no message.
                if (response.code() == 200) {
                    recyclerView.setAdapter(new TruckTrackingAdapter(TruckTrackingActivity.this, response.body(), TruckTrackingActivity.this));
                }
            }

            @Override
            public void onFailure(Call<List<ShipmentTicket>> call, Throwable t) {
            }
        });
    }

    @Override
    public void OnActiveShipmentTicketItemSelected(ShipmentTicket shipmentTicket) {
        // the same custom id as ActiveShipmentTicketsActivity sends for a ticket
        Intent intent = new Intent(this, ShipmentTrackingActivity.class);
        // The extra is the ticket number with the "GHG_" prefix: a TicketNo of 1234 is sent as
        // "GHG_1234".
        intent.putExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID, "GHG_" + shipmentTicket.TicketNo);
        startActivity(intent);
    }
}
