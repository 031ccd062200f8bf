/*
 * Shows the stored account's delivery requests in a pull-to-refresh list. When a row is tapped, it
 * loads that request's line items and opens a details screen with them. onCreate reads the account
 * id once into account_number, and the first load and every swipe refresh reuse it. Row taps
 * arrive through the adapter's listener callback and go to getDeliveryRequestDetails, which starts
 * DeliverRequestDetailsActivity with an Order and the detail list as extras. Both requests run
 * asynchronously through Retrofit's enqueue, and their callbacks update the views.
 */
package com.drabenia.apps.ghacem.dist.delivery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.delivery.adapters.DeliveryRequestsListAdapter;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequest;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequestDetails;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryRequestsListActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        DeliveryRequestsListAdapter.OrderRequestListener {

    /**
     * The spinner is turned on before each list request and turned off in both the response and
     * the failure callback.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private IApiMethods iApiMethods;
    /**
     * Kept so that onRefresh asks for the same account's list that onCreate asked for.
     */
    private int account_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_requests);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // This activity is the refresh listener, so a swipe-down gesture calls onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // One API proxy is built here and shared by the list request and the details request.
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        PrefManager prefManager = new PrefManager(this);
        // With no stored account the id falls back to 0, and the list is still fetched with "0".
        Account account = prefManager.getAccountInfo();
        account_number = account == null ? 0 : account.id;
        getData(account_number);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The home (up) arrow acts like the back button, and returning true marks the item as
            // handled.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Requests the list for the given account id, sent as a decimal string, so 42 is sent as "42".
     */
    private void getData(int id) {
        mSwipeRefreshLayout.setRefreshing(true);
        iApiMethods.getDeliveryRequests(id + "").enqueue(new Callback<List<DeliveryRequest>>() {
            @Override
            public void onResponse(Call<List<DeliveryRequest>> call, Response<List<DeliveryRequest>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only status 200 replaces the adapter, so any other status or a failure leaves
                // the rows already shown. Each success builds a new adapter with this activity as
                // its row-tap listener.
                if (response.code() == 200) {
                    DeliveryRequestsListAdapter deliveryRequestsAdapter = new DeliveryRequestsListAdapter(DeliveryRequestsListActivity.this, response.body(), DeliveryRequestsListActivity.this);
                    recyclerView.setAdapter(deliveryRequestsAdapter);
                }

            }

            @Override
            public void onFailure(Call<List<DeliveryRequest>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches one request's line items. order_total is the tapped row's total_due, passed through
     * unchanged rather than recomputed from the items.
     */
    private void getDeliveryRequestDetails(final int order_request_id, final float order_total) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog stays up until one of the two callbacks hides it.
        progressDialog.show();
        iApiMethods.getDeliveryRequestDetails("" + order_request_id).enqueue(new Callback<List<DeliveryRequestDetails>>() {
            @Override
            public void onResponse(Call<List<DeliveryRequestDetails>> call, Response<List<DeliveryRequestDetails>> response) {
                // Hiding is wrapped so that an exception from it is printed and does not stop the
                // handling below.
                try {
                    progressDialog.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.code() == 200) {

                    Intent intent = new Intent(DeliveryRequestsListActivity.this, DeliverRequestDetailsActivity.class);

                    Bundle bundle = new Bundle();
                    ArrayList cartItems = new ArrayList<Product>();
                    DeliveryRequestDetails deliveryRequestDetails;
                    Product product;
                    // Each detail row becomes a Product carrying its name, product id, selling
                    // price and quantity.
                    for (Iterator<DeliveryRequestDetails> iterator = response.body().iterator(); iterator.hasNext(); ) {
                        deliveryRequestDetails = iterator.next();
                        product = new Product();
                        product.name = deliveryRequestDetails.name;
                        // The int cast drops any fractional part of the quantity, so 2.7 becomes
                        // 2.
                        product.quantity = (int) deliveryRequestDetails.quantity;
                        product.id = deliveryRequestDetails.product_id;
                        product.selling_price = deliveryRequestDetails.selling_price;
                        cartItems.add(product);
                    }
                    PrefManager prefManager = new PrefManager(DeliveryRequestsListActivity.this);
                    Account account = prefManager.getAccountInfo();
                    // Without a stored account no screen is opened, and the dialog has already
                    // been hidden above.
                    if (account == null) return;
                    // Copying into an ArrayList gives putSerializable a Serializable type, which
                    // the declared List type of the body is not.
                    ArrayList<DeliveryRequestDetails> paymentOrderDetails = new ArrayList<>(response.body());
                    Order order = new Order("Store Purchase", cartItems);
                    order.account_id = account.id;
                    order.user_id = prefManager.getUserId();
                    order.order_request_id = order_request_id;
                    order.order_total = order_total;
                    bundle.putSerializable("order", order);
                    bundle.putSerializable("payment_order_details", paymentOrderDetails);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(Call<List<DeliveryRequestDetails>> call, Throwable t) {
                try {
                    progressDialog.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the list for the stored id.
        getData(account_number);
    }


    @Override
    public void willViewOrderDetails(DeliveryRequest requestItem) {
        // A tapped row supplies the request id and its total_due for the details fetch.
        getDeliveryRequestDetails(requestItem.id, requestItem.total_due);
    }
}
