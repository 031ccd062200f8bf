/*
 * Sets up an order screen with a toolbar and up arrow, an API interface built from ApiClient, a
 * progress dialog titled "Order", a pull-to-refresh layout and a vertical list. Pulling to refresh
 * goes through onRefresh to getProducts. Total updates from OrderCartItemListAdapter callbacks are
 * written to the label with a cedi prefix.
 */
package com.drabenia.apps.ghacem.dist.cart;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.cart.adapter.OrderCartItemListAdapter;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.ArrayList;

public class OrderCartActivity extends AppCompatActivity implements View.OnClickListener, OrderCartItemListAdapter.CartAdapterCallbacks, SwipeRefreshLayout.OnRefreshListener {
    private IApiMethods iApiMethods;
    private RecyclerView mRecyclerView;
    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<Product> products;
    private TextView totalText;
    private OrderCartItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cart);
        // The layout supplies its own Toolbar, which must be installed as the support action bar
        // before getSupportActionBar can return it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(getResources().getDrawable(R.mipmap.ic_launcher));
        }
        // Proxy for the calls declared in IApiMethods, created from ApiClient's simple client.
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        // Created here but not shown; the title and message are preset for any later show() call.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Order");
        mProgressDialog.setMessage("Processing, please wait...");

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // A pull gesture calls onRefresh on this activity, which in turn calls getProducts.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        totalText = (TextView) findViewById(R.id.total);

        products = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Adds amt to the number in the field and writes the result back, clamping at zero: "3" with
     * amt -5 gives -2, so the field shows "0". The field must hold an integer, since
     * Integer.valueOf throws NumberFormatException on empty or non-numeric text and nothing here
     * catches it.
     */
    private void modifyEditText(EditText quantityText, int amt, int maxValue) {
        int quantity = Integer.valueOf(quantityText.getText().toString());
        quantity = quantity + amt;
        if (quantity <= 0) {
            quantityText.setText("0");
            return;
        }
        quantityText.setText(String.valueOf(quantity));
    }

    @Override
    public void onTotalChanged(float total) {
        totalText.setText("₵ ");
        totalText.append(String.valueOf(total));
    }

    @Override
    public void onRefresh() {
        getProducts();
    }

    @Override
    public void onPackageChangeRequest() {

    }

    private void getProducts() {
    }


}
