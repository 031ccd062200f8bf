/*
 * Lists the stored account's deliveries in a pull-to-refresh RecyclerView, fetching them on start
 * and on each refresh and setting a new adapter on a 200 response. When the adapter reports a
 * chosen delivery, the activity fetches that delivery's detail lines and turns each one into a
 * Product inside an Order. It then opens DeliveryDetailsActivity with the order, the raw details,
 * the status and the delivery id. Other response codes and failures only stop the spinner or hide
 * the progress dialog.
 */
package com.drabenia.apps.ghacem.dist.delivery;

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

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.delivery.adapters.DeliveryListAdapter;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.Delivery;
import com.drabenia.apps.ghacem.dist.models.DeliveryDetails;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, DeliveryListAdapter.OrderRequestListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read once in onCreate, so a refresh does not pick up an account change made while this
     * screen is open.
     */
    private int account_number;
    private IApiMethods iApiMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_requests);
        ActionBar ab = getSupportActionBar();
        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        // This account id is reused by onRefresh, so a refresh loads the same account's
        // deliveries. With no stored account it falls back to 0, and the list is fetched with "0".
        Account account = new PrefManager(this).getAccountInfo();
        account_number = account == null ? 0 : account.id;
        getData(account_number);
        
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The spinner is turned on before the call and off in both callbacks. Only a 200 replaces the
     * adapter, so any other code leaves the previous list on screen.
     */
    private void getData(int id){
        mSwipeRefreshLayout.setRefreshing(true);
        // The id is sent as its decimal string, so 42 becomes "42".
        iApiMethods.getDeliveries(id+"").enqueue(new Callback<List<Delivery>>() {
            @Override
            public void onResponse(Call<List<Delivery>> call, Response<List<Delivery>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                switch (response.code()){
                    case 200:
                        DeliveryListAdapter deliveryListAdapter =  new DeliveryListAdapter(DeliveryListActivity.this,response.body(),DeliveryListActivity.this);
                        recyclerView.setAdapter(deliveryListAdapter);
                        break;
                        default:
                            break;
                }
            }

            @Override
            public void onFailure(Call<List<Delivery>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Expects that the activity still exists when the callback runs, since it starts an activity
     * from this context.
     */
    private void getDeliveryDetails(int order_request_id,float total,String delivery_status, int delivery_id) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        
        iApiMethods.getDeliveryDetails(""+order_request_id).enqueue(new Callback<List<DeliveryDetails>>() {
            @Override
            public void onResponse(Call<List<DeliveryDetails>> call, Response<List<DeliveryDetails>> response) {
                // Any exception from hiding the dialog is printed and swallowed, so handling of
                // the response still goes on.
                try {
                    progressDialog.hide();
                }catch (Exception e){
                    e.printStackTrace();
                }
                switch (response.code()){
                    case 200:
                        Intent intent = new Intent(DeliveryListActivity.this,DeliveryDetailsActivity.class);
                        Bundle b = new Bundle();
                        ArrayList<Product> order_details = new ArrayList<>();
                        // Each detail line becomes a Product carrying only its name, quantity,
                        // product id and selling price.
                        for(DeliveryDetails deliveryDetail: response.body()) {
                            Product product = new Product();
                            product.name = deliveryDetail.name;
                            // The cast to int drops any fraction, so a quantity of 2.7 becomes 2.
                            product.quantity = (int) deliveryDetail.quantity;
                            product.id = deliveryDetail.product_id;
                            product.selling_price = deliveryDetail.selling_price;
                            order_details.add(product);
                        }
                        PrefManager prefManager = new PrefManager(DeliveryListActivity.this);
                        Account account_info = prefManager.getAccountInfo();
                        // With no stored account, nothing opens; the progress dialog has already
                        // been hidden above.
                        if (account_info == null){return;}
                        // Copied into an ArrayList, which is Serializable, so it can go into the
                        // Bundle.
                        ArrayList<DeliveryDetails> deliveryDetailsArrayList = new ArrayList<>(response.body());
                        Order  order = new Order("Store Purchase",order_details);
                        order.account_id = account_info.id;
                        order.user_id = prefManager.getUserId();
                        order.order_request_id = order_request_id;
                        // A delivery carries no total, so order_total is the sum of its lines.
                        order.order_total = order.getTotal();
                        b.putSerializable("order",order);

                        b.putSerializable("delivery_details",deliveryDetailsArrayList);
                        // These keys and "order" must match what DeliveryDetailsActivity reads
                        // from its extras.
                        intent.putExtra("delivery_status",delivery_status);
                        intent.putExtra("delivery_id",delivery_id);
                        // putExtras merges the Bundle into the intent's extras alongside the two
                        // values added above, so all of them arrive in one extras Bundle.
                        intent.putExtras(b);
                        startActivity(intent);
                        break;
                        default:
                            break;
                }
            }

            @Override
            public void onFailure(Call<List<DeliveryDetails>> call, Throwable t) {
                try {
                    progressDialog.hide();
                }catch (Exception e){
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
    public void willViewOrderDetails(Delivery delivery) {
        // delivery.id is used both as the request id for fetching details and as the delivery id
        // for confirmation. The total passed is 0: the details' total is summed from the lines.
        getDeliveryDetails(delivery.id,0,delivery.status,delivery.id);
    }
}
