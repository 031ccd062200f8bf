/*
 * Shows a payment order passed in through intent extras and lets the user pick items from it to
 * request a delivery. onCreate reads the Order, the details list and payment_order_id from the
 * extras. It fills a summary list and a selectable list from order.order_details and shows
 * order_total with a cedi sign. Tapping the delivery button builds a DeliveryRequest from the
 * selected products and posts it wrapped in a DeliveryRequestWrapper; a 201 reply opens
 * DeliveryRequestsListActivity. The paymentOrderDetailsAdapter field must be the adapter on
 * screen, because selections are read back from it.
 */
package com.drabenia.apps.ghacem.dist.orders;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.checkout.adapter.OrderSummaryAdapter;
import com.drabenia.apps.ghacem.dist.delivery.DeliveryRequestsListActivity;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequest;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequestDetails;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequestWrapper;
import com.drabenia.apps.ghacem.dist.models.PaymentOrderDetails;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.orders.adapters.PaymentOrderDetailsAdapter;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentOrderDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView totalTxt;
    /**
     * Stays null when the extras carry no Order, and the delivery button then does nothing.
     */
    private Order order = null;
    private PaymentOrderDetailsAdapter paymentOrderDetailsAdapter;
    private IApiMethods iApiMethods;
    private ArrayList<PaymentOrderDetails> paymentOrderDetails;
    /**
     * Becomes 0 if the extra is missing; it is sent as the payment_order_id of the delivery
     * request.
     */
    private int payment_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_order_details);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        totalTxt = findViewById(R.id.total);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerViewEd = findViewById(R.id.recycler_view_ed);
        recyclerViewEd.setLayoutManager(new LinearLayoutManager(this));
        // Empty default adapters give both lists an adapter even without extras; they are replaced
        // below when an Order is present.
        OrderSummaryAdapter orderSummaryAdapter = new OrderSummaryAdapter();
        PaymentOrderDetailsAdapter paymentOrderDetailsAdapter = new PaymentOrderDetailsAdapter(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order = (Order) bundle.getSerializable("order");
            paymentOrderDetails = (ArrayList<PaymentOrderDetails>) bundle.getSerializable("payment_order_details");
            if (order != null) {
                orderSummaryAdapter = new OrderSummaryAdapter(this, order.order_details);
                paymentOrderDetailsAdapter = new PaymentOrderDetailsAdapter(this, order.order_details);
                // The cedi sign is set first and the amount appended. If priceToString throws, the
                // plain float text is used instead, e.g. "1500.0".
                totalTxt.setText("₵ ");
                try {
                    totalTxt.append(NumberFormatter.priceToString(order.order_total));
                } catch (Exception e) {
                    totalTxt.append(String.valueOf(order.order_total));
                    e.printStackTrace();
                }
            }
            payment_order_id = bundle.getInt("payment_order_id");
        }

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        recyclerView.setAdapter(orderSummaryAdapter);
        recyclerViewEd.setAdapter(paymentOrderDetailsAdapter);
        // The field is set to the adapter just attached to recyclerViewEd, so
        // createDeliveryRequest reads the selections the user actually made.
        this.paymentOrderDetailsAdapter = paymentOrderDetailsAdapter;

        findViewById(R.id.btn_request_delivery).setOnClickListener(this);
    }

    private void prepareData() {
    }

    /**
     * Builds the request from the products currently selected in the adapter.
     */
    private void createDeliveryRequest() {
        DeliveryRequest deliveryRequest = new DeliveryRequest();
        deliveryRequest.payment_order_id = payment_order_id;
        ArrayList<Product> products = paymentOrderDetailsAdapter.getSelectedProducts();
        // With nothing selected, a toast is shown and no request is sent.
        if (products.size() == 0) {
            Toast.makeText(this, "Please selected an item first", Toast.LENGTH_SHORT).show();
            return;
        }

        List<DeliveryRequestDetails> deliveryRequestDetailsList = new ArrayList<>();
        // Each selected product becomes one detail line carrying only its quantity and product id.
        for (Product product : products) {
            DeliveryRequestDetails deliveryRequestDetails = new DeliveryRequestDetails();
            deliveryRequestDetails.quantity = product.quantity;
            deliveryRequestDetails.product_id = product.id;
            deliveryRequestDetailsList.add(deliveryRequestDetails);
        }

        deliveryRequest.delivery_request_details = deliveryRequestDetailsList;
        DeliveryRequestWrapper deliveryRequestWrapper = new DeliveryRequestWrapper();
        deliveryRequestWrapper.delivery_request = deliveryRequest;

        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Processing, please wait...");
        pb.show();
        iApiMethods.createDeliveryRequests(deliveryRequestWrapper).enqueue(new Callback<DeliveryRequest>() {
            @Override
            public void onResponse(@NonNull Call<DeliveryRequest> call, @NonNull Response<DeliveryRequest> response) {

                try {
                    pb.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only 201 leads anywhere. Any other code hides the dialog and leaves the user on
                // this screen without a message, and a network failure does the same.
                switch (response.code()) {
                    case 201:
                        Intent intent = new Intent(PaymentOrderDetailsActivity.this, DeliveryRequestsListActivity.class);
                        // This activity is not finished, so Back returns to it.
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<DeliveryRequest> call, @NonNull Throwable t) {
                try {
                    pb.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the delivery button registers this listener, and it does nothing until an Order has
        // been loaded.
        switch (v.getId()) {
            case R.id.btn_request_delivery:
                if (order == null)
                    return;
                createDeliveryRequest();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void showAlert(String t) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(t);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
