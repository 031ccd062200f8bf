/*
 * Lists the saved account's order requests with pull-to-refresh. A tapped request has its items
 * fetched and is opened in CheckoutActivity, and a request can be cancelled after a confirmation
 * dialog. An order_request_id extra above zero opens that request's details right away, while the
 * list loads at the same time. willViewOrderDetails stores the tapped request in mOrderRequest
 * before fetching, and the fetch callback later puts that field into the checkout extras.
 * cancelOrderRequest asks for confirmation, then sendCancelRequest calls the API. It reloads the
 * list on 204 and otherwise shows a warning dialog with the HTTP code.
 */
package com.drabenia.apps.ghacem.dist.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.models.OrderRequestDetails;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.orders.adapters.OrderRequestListAdapter;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the swipe listener and as the adapter's listener for both viewing and cancelling
 * requests.
 */
public class OrderRequestsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OrderRequestListAdapter.OrderRequestListener {
    private IApiMethods iApiMethods;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private int account_number;
    /**
     * The request last tapped in the list. It is read when the details response arrives, so a
     * request opened from the intent extras gets whatever this holds then, which is null unless a
     * tap came first.
     */
    private OrderRequest mOrderRequest;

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
        final Account account = mPrefManager.getAccountInfo();
        // With no saved account, 0 is used as the id for the list request.
        account_number = account == null ? 0 : account.id;

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            /**
             * if an order request was passed in, open its details
             */
            int order_request = bundle.getInt("order_request_id");
            float total_due = bundle.getFloat("total_due");
            if (order_request > 0) {
                /** we have an order request then, let's open it*/
                getOrderRequestDetails(order_request, total_due, null);
            }
        }

        /**
         * get the order requests
         */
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
     * The spinner is switched on here and off in both callbacks. A non-200 response keeps the
     * previous list without a message.
     */
    private void getData(int account_number) {
        mSwipeRefreshLayout.setRefreshing(true);
        iApiMethods.getOrderRequests("" + account_number).enqueue(new Callback<List<OrderRequest>>() {
            @Override
            public void onResponse(@NonNull Call<List<OrderRequest>> call, @NonNull Response<List<OrderRequest>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.code() == 200) {
                    // A new adapter per response; this activity receives its view and cancel
                    // callbacks.
                    OrderRequestListAdapter orderRequestListAdapter = new OrderRequestListAdapter(OrderRequestsActivity.this, response.body(), OrderRequestsActivity.this);
                    recyclerView.setAdapter(orderRequestListAdapter);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<OrderRequest>> call, @NonNull Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * status is passed unchanged to CheckoutActivity as "order_status", and order_total becomes
     * the Order's total as given by the caller.
     */
    private void getOrderRequestDetails(final int order_request_id, final float order_total, final String status) {
        final ProgressDialog pb = new ProgressDialog(this);
        pb.setMessage("Please wait...");
        pb.setTitle("Obtaining Order details");
        pb.show();

        iApiMethods.getOrderRequestDetails("" + order_request_id).enqueue(new Callback<List<OrderRequestDetails>>() {
            @Override
            public void onResponse(@NonNull Call<List<OrderRequestDetails>> call, @NonNull Response<List<OrderRequestDetails>> response) {
                // Any exception from hiding the dialog is only printed, so the response is still
                // handled.
                try {
                    pb.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.code() == 200) {
                    Intent checkoutIntent = new Intent(OrderRequestsActivity.this, CheckoutActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<Product> products = new ArrayList<>();
                    // Each detail becomes one Product.
                    for (OrderRequestDetails orderDetails : response.body()) {
                        Product product = new Product();
                        product.name = orderDetails.name;
                        // The int casts drop any fractional part toward zero, e.g. 2.9 becomes 2.
                        product.quantity = (int) orderDetails.quantity;
                        product.quantity_per_truck = (int) orderDetails.quantity_per_truck;
                        product.id = orderDetails.product_id;
                        product.selling_price = orderDetails.selling_price;
                        products.add(product);
                    }
                    PrefManager prefManager = new PrefManager(OrderRequestsActivity.this);
                    Account mAccount = prefManager.getAccountInfo();

                    // Without a saved account nothing opens, even though the details arrived.
                    if (mAccount == null)
                        return;

                    Order order = new Order("Store Purchase", products);
                    order.account_id = mAccount.id;
                    order.user_id = prefManager.getUserId();
                    order.order_request_id = order_request_id;
                    order.order_total = order_total;
                    // CheckoutActivity reads these keys; order_status and order_request may be
                    // null.
                    bundle.putSerializable("order", order);
                    bundle.putString("order_status", status);
                    bundle.putSerializable("order_request", mOrderRequest);
                    checkoutIntent.putExtras(bundle);
                    startActivity(checkoutIntent);

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<OrderRequestDetails>> call, @NonNull Throwable t) {
                try {
                    pb.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getData(account_number);
    }

    @Override
    public void willViewOrderDetails(OrderRequest orderRequest) {
        this.mOrderRequest = orderRequest;
        // A null from the adapter only clears mOrderRequest and fetches nothing.
        if (this.mOrderRequest != null)
            getOrderRequestDetails(orderRequest.id, orderRequest.order_total, orderRequest.order_request_status);
    }

    @Override
    public void cancelOrderRequest(final OrderRequest orderRequest) {
        // Nothing is sent until YES is pressed; NO only dismisses. The list is not changed locally
        // and waits for the server's answer.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirm Order Cancellation")
                .setContentText("Are you sure?")
                .setConfirmButton("YES", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        OrderRequestsActivity.this.sendCancelRequest(orderRequest.id);
                        sDialog.dismiss();
                    }
                })
                .setCancelButton("NO", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                }).show();
    }

    /**
     * A progress dialog stays up for the duration of the cancel call and is hidden in both
     * callbacks before any result is shown.
     */
    private void sendCancelRequest(int orderRequestId) {
        final SweetAlertDialog dlg = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dlg.setTitleText("Processing").setContentText("Please wait...");
        dlg.show();

        iApiMethods.cancelOrderRequest("" + orderRequestId).enqueue(new Callback<OrderRequest>() {
            @Override
            public void onResponse(@NonNull Call<OrderRequest> call, @NonNull Response<OrderRequest> response) {
                dlg.hide();
                switch (response.code()) {
                    // 204 carries no body, so success is judged by the code alone. The list is
                    // reloaded to show the server's new state, and getData sets the spinner again
                    // anyway.
                    case 204:
                        mSwipeRefreshLayout.setRefreshing(true);
                        OrderRequestsActivity.this.getData(account_number);
                        break;
                    /**
                     * Here we handle any other errors
                     */
                    case 402:
                        new SweetAlertDialog(OrderRequestsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("A problem occurred while cancelling your request")
                                .setContentText("Please try a again some other time, error code:0x402")
                                .show();
                        break;
                    // Any code other than 204 and 402 lands here.
                    default:
                        new SweetAlertDialog(OrderRequestsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("A problem occurred while cancelling your request")
                                .setContentText("Please try a again some other time, error code:0x" + response.code())
                                .show();
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderRequest> call, @NonNull Throwable t) {
                dlg.hide();
                // A transport or conversion failure has no HTTP code, so a fixed code text is
                // shown instead.
                new SweetAlertDialog(OrderRequestsActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("A problem occurred while cancelling your request")
                        .setContentText("Please try a again some other time, error code:0x432")
                        .show();
            }
        });

    }
}
