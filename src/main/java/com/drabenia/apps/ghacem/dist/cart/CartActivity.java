/*
 * Shows the shopping cart as a list backed by CartItemListAdapter and keeps a cedi total label in
 * step through the adapter's onTotalChanged callback. It shows or hides an empty-cart panel when
 * the screen is created and again after the cart is cleared. The checkout button wraps the
 * adapter's current product list in an Order and starts CheckoutActivity with it, but only when
 * the cart has rows and a non-zero total.
 */
package com.drabenia.apps.ghacem.dist.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.cart.adapter.CartItemListAdapter;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.store.Order;

import java.util.ArrayList;

public class CartActivity extends AppCompatActivity implements View.OnClickListener, CartItemListAdapter.CartAdapterCallbacks {

    private TextView totalTxt;
    /**
     * Built with the single-argument constructor, so it lists the static
     * CartItemListAdapter.cartItems shared by every adapter built that way.
     */
    private CartItemListAdapter adapter;
    private View emptyCartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(getResources().getDrawable(R.mipmap.ic_launcher));
        }
        emptyCartView = findViewById(R.id.empty_cart_layout);
        totalTxt = (TextView) findViewById(R.id.total);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CartItemListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Rows call this listener only after a quantity edit, so the label is seeded by hand just
        // below.
        adapter.setAdapterListener(this);
        totalTxt.setText("₵ ");
        // The total is written as the symbol followed by String.valueOf of a float, e.g. 2 units
        // at 45.5 shows "₵ 91.0".
        totalTxt.append(String.valueOf(adapter.getTotal()));

        findViewById(R.id.checkout).setOnClickListener(this);

        getCartStatus();
    }

    /**
     * Shows the empty-cart panel when the adapter has no rows and hides it otherwise; call it
     * again after anything that changes the row count.
     */
    private void getCartStatus() {
        if (adapter.isEmpty()) {
            emptyCartView.setVisibility(View.VISIBLE);
        } else {
            emptyCartView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (id == R.id.action_clear_cart) {
            // clearCart swaps in new lists and refreshes the rows, so the empty panel has to be
            // recomputed right after.
            adapter.clearCart();
            getCartStatus();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkout:
                // An empty cart or a zero total blocks checkout, and the tap then does nothing.
                if (!adapter.isEmpty() && adapter.getTotal() != 0) {
                    Intent intent = new Intent(this, CheckoutActivity.class);
                    Bundle bundle = new Bundle();
                    // This is the adapter's own list object, returned without copying.
                    ArrayList<Product> products = adapter.getProducts();
                    // Order goes into the bundle as a Serializable under the key "order", with the
                    // fixed label "Store Purchase".
                    bundle.putSerializable("order", new Order("Store Purchase", products));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onTotalChanged(float total) {
        totalTxt.setText("₵ ");
        totalTxt.append(String.valueOf(total));
    }
}
