/*
 * Shows one product received as the serialized "product" extra, lets the user choose a quantity,
 * and passes the product to checkout or the cart. Quantity moves through a chain of listeners. The
 * plus and minus buttons and typing all change qtyField, and its watcher copies the text into
 * quantityTxt. The quantityTxt watcher then recomputes the total and writes the count into
 * product.quantity. The product field is the state shared with the click handlers, so buying or
 * adding to the cart uses whatever quantity was last shown.
 */
package com.drabenia.apps.ghacem.dist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.cart.CartActivity;
import com.drabenia.apps.ghacem.dist.cart.adapter.CartItemListAdapter;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.util.NumberFormatter;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only from the intent extra; the buy and add-to-cart branches check it for null before
     * use.
     */
    private Product product = null;

    private TextView title;
    private TextView synopsis;
    private TextView quantityTxt;
    private TextView incrementTxt;
    private TextView decrementTxt;
    private TextView unitPriceTxt;
    private TextView totalTxt;
    private EditText qtyField;
    private ImageView fullProductImage;
    private ImageView product_cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        product_cover = (ImageView) findViewById(R.id.product_cover);
        fullProductImage = (ImageView) findViewById(R.id.product_image);
        incrementTxt = (TextView) findViewById(R.id.increment);
        decrementTxt = (TextView) findViewById(R.id.decrement);
        quantityTxt = (TextView) findViewById(R.id.quantity);
        unitPriceTxt = (TextView) findViewById(R.id.unit_price);
        totalTxt = (TextView) findViewById(R.id.total);
        title = (TextView) findViewById(R.id.title);
        synopsis = (TextView) findViewById(R.id.synopsis);
        qtyField = (EditText) findViewById(R.id.qty_field);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            Product p = (Product) extras.getSerializable("product");

            if (p != null) {
                product = p;
                //Set to the default Super rapid image
                if (p.name.contains("Super Rapid")) {
                    fullProductImage.setImageDrawable(this.getResources().getDrawable(R.drawable.super_rapid));
                    product_cover.setImageDrawable(this.getResources().getDrawable(R.drawable.super_rapid));
                }

                //Set to the default Super strong image
                if (p.name.contains("Super Strong")) {
                    fullProductImage.setImageDrawable(this.getResources().getDrawable(R.drawable.super_strong));
                    product_cover.setImageDrawable(this.getResources().getDrawable(R.drawable.super_strong));
                }

                //Set to the default ghacem extra image
                if (p.name.contains("Extra")) {
                    fullProductImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ghacem_extra));
                    product_cover.setImageDrawable(this.getResources().getDrawable(R.drawable.ghacem_extra));
                }

                // A URL longer than 4 characters replaces the bundled drawable in both views
                // through Glide, which loads asynchronously. Shorter or null URLs keep the bundled
                // choice.
                if (p.image_url != null && p.image_url.length() > 4) {
                    Glide.with(this)
                            .load(p.image_url)
                            .into(product_cover);

                    Glide.with(this)
                            .load(p.image_url)
                            .into(fullProductImage);
                }

                title.setText(p.name);
                // Every opening starts at quantity 1, whatever value the serialized product
                // carried.
                p.quantity = 1;
                synopsis.setText(p.description);
                unitPriceTxt.setText("₵");
                unitPriceTxt.append(String.valueOf(p.selling_price));
                totalTxt.setText("₵");
                // The first total equals one unit price. If formatting throws, the raw value is
                // appended instead, so the currency sign is never left alone.
                try {
                    totalTxt.append(NumberFormatter.priceToString(p.selling_price));
                } catch (Exception e) {
                    totalTxt.append(String.valueOf(p.selling_price));
                    e.printStackTrace();
                }

                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
                collapsingToolbarLayout.setTitle(p.name);
            }
        }

        //Listeners
        findViewById(R.id.go_to_cart).setOnClickListener(this);
        findViewById(R.id.fab).setOnClickListener(this);
        findViewById(R.id.buy_now).setOnClickListener(this);
        findViewById(R.id.add_to_cart).setOnClickListener(this);
        //Quantity controls
        incrementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Integer.valueOf throws on empty, non-numeric or out-of-range text. That is
                    // caught and logged, and the field is left unchanged.
                    int i = Integer.valueOf(qtyField.getText().toString()) + 1;
                    qtyField.setText(String.valueOf(i));

                } catch (Exception e) {
                    Log.e("Field Error", "unable to convert value in EditText Field");
                    e.printStackTrace();
                }
            }
        });

        decrementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int i = Integer.valueOf(qtyField.getText().toString());
                    // This keeps the minus button from taking the quantity below 1; at 1 a click
                    // has no effect.
                    if (i > 1) {
                        qtyField.setText(String.valueOf(Integer.valueOf(qtyField.getText().toString()) - 1));
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    Log.e("Field Error", "unable to convert value in EditText Field");
                    e.printStackTrace();
                }
            }
        });

        qtyField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Mirrors each edit into quantityTxt, whose own watcher updates the total and
                    // product.quantity; this is how typed input reaches the product.
                    quantityTxt.setText(qtyField.getText());
                } catch (Exception e) {
                    Log.e("Field Error", "error in textWatcher");
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        qtyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        // When the field loses focus, empty text or a value below 1 (e.g. "0" or
                        // "-3") is reset to "1". The length check short-circuits before parsing,
                        // and unparsable text reaches the catch block, which applies the same
                        // reset.
                        if (qtyField.getText().length() == 0 || Integer.valueOf(qtyField.getText().toString()) < 1) {
                            qtyField.setText("1");
                            quantityTxt.setText("1");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Input Parse", "Error");
                    qtyField.setText("1");
                    quantityTxt.setText("1");
                }
            }
        });

        quantityTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //update display of total price
                totalTxt.setText("₵");
                // The total is quantity times unit price, e.g. text "3" with selling_price 25.5
                // shows 76.5. Unlike the first total, it is not passed through NumberFormatter.
                // The same text is then parsed as an int into product.quantity, which checkout and
                // the cart read.
                totalTxt.append(String.valueOf(Float.valueOf(s.toString()) * product.selling_price));
                product.quantity = Integer.valueOf(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button, returning to the previous
            // screen.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Buy now skips the cart. It wraps this single product, with its current quantity, in
            // an Order labelled "Store Purchase" and sends it serialized as "order" to
            // CheckoutActivity.
            case R.id.buy_now:
                if (product == null) {
                    return;
                }
                Intent checkout = new Intent(this, CheckoutActivity.class);
                Bundle extras = new Bundle();
                ArrayList<Product> products = new ArrayList<>();
                products.add(product);
                Order order = new Order("Store Purchase", products);
                extras.putSerializable("order", order);
                checkout.putExtras(extras);
                startActivity(checkout);
                break;
            case R.id.go_to_cart:
                // Opens the cart with no extras, so the cart screen has to load its own contents.
                Intent cartIntent = new Intent(this, CartActivity.class);
                startActivity(cartIntent);
                break;
            // The floating button and the add-to-cart button share one branch. The string returned
            // by addCartItem becomes the snackbar text.
            case R.id.fab:case R.id.add_to_cart:
            if (product != null) {
                Snackbar.make(v, CartItemListAdapter.addCartItem(product)
                        , Snackbar.LENGTH_SHORT).show();
            }
            break;
        }
    }
}
