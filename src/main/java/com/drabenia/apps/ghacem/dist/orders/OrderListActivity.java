/*
 * Lists the saved account's payment orders with pull-to-refresh. When one is tapped, it fetches
 * that order's line items and opens PaymentOrderDetailsActivity with them. onCreate reads the
 * account id from PrefManager once into account_number, and the first load and every swipe refresh
 * reuse it. getData sets a new adapter on each 200 response, and the adapter reports taps back
 * through willViewOrderDetails, which hands the order's id and total_due to
 * getOrderRequestDetails. That method turns each PaymentOrderDetails into a Product, wraps them in
 * an Order, and sends the Order, the raw details list and the id to the next screen as intent
 * extras.
 */
package com.drabenia.apps.ghacem.dist.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.PaymentOrder;
import com.drabenia.apps.ghacem.dist.models.PaymentOrderDetails;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.orders.adapters.OrderListAdapter;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the swipe listener for its own layout and as the tap listener for every OrderListAdapter
 * it creates.
 */
public class OrderListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OrderListAdapter.OrderRequestListener {
    private IApiMethods iApiMethods;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Account id from saved preferences, or 0 when none is stored; it is turned into a string for
     * every list request.
     */
    private int account_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_requests);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        PrefManager mPrefManager = new PrefManager(this);
        Account account = mPrefManager.getAccountInfo();
        // With no saved account the request still goes out, using 0 as the id.
        account_number = account == null ? 0 : account.id;
        getData(account_number);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The spinner is switched on here and off in both callbacks, so it covers the first load as
     * well as swipe refreshes. A non-200 response keeps the previous adapter, or none, and shows
     * no message.
     */
    private void getData(int account_number) {
        mSwipeRefreshLayout.setRefreshing(true);
        // The concatenation turns the int into the string argument the API method takes, e.g. 15
        // becomes "15".
        iApiMethods.getPaymentOrders("" + account_number).enqueue(new Callback<List<PaymentOrder>>() {
            @Override
            public void onResponse(@NonNull Call<List<PaymentOrder>> call, @NonNull Response<List<PaymentOrder>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.code() == 200) {
                    // A fresh adapter is built for each response instead of updating the old one.
                    // The activity is passed both as context and as the tap listener.
                    OrderListAdapter orderListAdapter = new OrderListAdapter(OrderListActivity.this, response.body(), OrderListActivity.this);
                    recyclerView.setAdapter(orderListAdapter);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PaymentOrder>> call, @NonNull Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * total is the total_due already shown in the list, and it becomes order_total unchanged, so
     * the next screen shows that value and does not recompute it from the line items.
     */
    private void getOrderRequestDetails(final int id, final float total) {
        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Please wait...");
        pb.setTitle("Obtaining Order details");
        pb.show();

        iApiMethods.getPaymentOrderDetails("" + id).enqueue(new Callback<List<PaymentOrderDetails>>() {
            @Override
            public void onResponse(@NonNull Call<List<PaymentOrderDetails>> call, @NonNull Response<List<PaymentOrderDetails>> response) {
                // Any exception from hiding the dialog is only printed, so the response is still
                // handled.
                try {
                    pb.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.code() == 200) {
                    Intent checkoutIntent = new Intent(OrderListActivity.this, PaymentOrderDetailsActivity.class);

                    Bundle bundle = new Bundle();

                    try {
                        /* the parsed header total is not used; only logged and validated */
                        Headers headers = response.headers();
                        Log.w("HeadersX", headers.toString());
                        String totalValue = headers.get("_meta_total_order_request");
                        Float.valueOf(totalValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("HeaderParseErr", e.getMessage());
                    }


                    ArrayList<Product> products = new ArrayList<>();
                    List<PaymentOrderDetails> paymentOrderDetails = response.body();

                    // A 200 with no body stops here without opening a screen; the dialog is
                    // already hidden.
                    if (paymentOrderDetails == null)
                        return;

                    // Each detail becomes one Product, with quantity taken from quantity_ordered
                    // and both selling_price and price copied.
                    for (PaymentOrderDetails orderDetails : paymentOrderDetails) {
                        Product product = new Product();
                        product.name = orderDetails.name;
                        product.quantity = orderDetails.quantity_ordered;
                        product.id = orderDetails.product_id;
                        product.selling_price = orderDetails.selling_price;
                        product.price = orderDetails.price;
                        product.quantity_per_truck = orderDetails.quantity_per_truck;
                        product.package_id = orderDetails.package_id;

                        products.add(product);
                    }

                    PrefManager prefManager = new PrefManager(OrderListActivity.this);
                    Account mAccount = prefManager.getAccountInfo();

                    // Without a saved account nothing opens, even though the details arrived.
                    if (mAccount == null)
                        return;
                    // An ArrayList is Serializable, which putSerializable needs, so the body is
                    // copied into one.
                    ArrayList<PaymentOrderDetails> pd = new ArrayList<>(response.body());
                    Order order = new Order("Store Purchase", products);
                    order.account_id = mAccount.id;
                    order.user_id = prefManager.getUserId();
                    order.order_request_id = id;
                    order.order_total = total;
                    // These three keys must match what PaymentOrderDetailsActivity reads back in
                    // onCreate.
                    bundle.putSerializable("order", order);
                    bundle.putSerializable("payment_order_details", pd);
                    bundle.putInt("payment_order_id", id);
                    checkoutIntent.putExtras(bundle);
                    startActivity(checkoutIntent);

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PaymentOrderDetails>> call, @NonNull Throwable t) {
                try {
                    pb.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A swipe reuses the account_number cached in onCreate, so a change to the saved account after
     * that is not picked up.
     */
    @Override
    public void onRefresh() {
        getData(account_number);
    }

    @Override
    public void willViewOrderDetails(PaymentOrder paymentOrder) {
        // The list's total_due is passed as the order total.
        getOrderRequestDetails(paymentOrder.id, paymentOrder.total_due);
    }
}
