/*
 * Binds cart products to swipeable rows that have plus and minus controls, an editable quantity
 * field and a read-only quantity label, and reports the cart total to a CartAdapterCallbacks
 * listener. Edits flow in one direction: the buttons change the field, the field's watcher copies
 * its text into the label, and the label's watcher parses it into the row's Product and recomputes
 * the total. A static list holds the cart, so products added through addCartItem appear in
 * adapters built later. Tapping a row opens ProductDetailActivity and closes the hosting activity.
 */
package com.drabenia.apps.ghacem.dist.cart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.ProductDetailActivity;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class CartItemListAdapter extends RecyclerView.Adapter<CartItemListAdapter.ViewHolder> {

    // Shared cart contents, kept across adapter instances
    public static ArrayList<Product> cartItems = new ArrayList<>();
    /**
     * Remembers each row's open or closed swipe state under a string key, so recycled views get
     * the right state back.
     */
    private final com.chauthai.swipereveallayout.ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Held as an Activity rather than a Context because row taps call finish() on it.
     */
    private Activity mContext;
    private CartAdapterCallbacks mListener;
    /**
     * The rows shown; both constructors end by pointing this at the static cartItems.
     */
    private ArrayList<Product> mItems;

    public CartItemListAdapter(Activity context) {
        this.mContext = context;
        mItems = cartItems;
    }

    public CartItemListAdapter(Activity context, ArrayList<Product> items) {
        this.mContext = context;
        this.mItems = items;
        this.mItems = cartItems;
    }

    /**
     * Replaces both lists with separate new empty ones rather than clearing in place, so a list
     * reference handed out earlier, such as one from getProducts, keeps its old contents.
     */
    public void clearCart() {
        mItems = new ArrayList<>();
        cartItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // Empty means no rows; a cart whose rows all price to zero still counts as non-empty.
        return mItems.size() == 0;
    }

    public void setAdapterListener(CartAdapterCallbacks listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The key is the position, so the swipe state belongs to the row slot, not to the product.
        viewBinderHelper.bind(holder.swipeRevealLayout, "" + position);
        holder.product = mItems.get(position);

        holder.productNameTxt.setText(holder.product.name);
        // The label and the field both start from the product's stored quantity.
        holder.quantityTxt.setText(String.valueOf(holder.product.quantity));
        holder.qtyField.setText(String.valueOf(holder.product.quantity));
        holder.priceTxt.setText(String.valueOf(holder.product.selling_price));

        holder.incrementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parses the field text and writes back one more; text that fails to parse is
                    // logged and the field is left as it was.
                    holder.qtyField.setText(String.valueOf(Integer.valueOf(holder.qtyField.getText().toString()) + 1));
                } catch (Exception e) {
                    Log.e("Field Error", "unable to convert value in EditText Field");
                    e.printStackTrace();
                }
            }
        });

        holder.decrementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int num = Integer.valueOf(holder.qtyField.getText().toString());
                    // Stops at 1, so the minus button never takes a row below one unit; typing can
                    // still enter 0 until focus leaves the field.
                    if (num <= 1) {
                        return;
                    }
                    holder.qtyField.setText(String.valueOf(Integer.valueOf(holder.qtyField.getText().toString()) - 1));
                } catch (Exception e) {
                    Log.e("Field Error", "unable to convert value in EditText Field");
                    e.printStackTrace();
                }
            }
        });

        holder.qtyField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Copies every keystroke into the label, whose own watcher then updates the
                    // quantity and the total.
                    holder.quantityTxt.setText(holder.qtyField.getText());
                } catch (Exception e) {
                    Log.e("Field Error", "error in textWatcher");
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        holder.qtyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        // On focus loss, an empty value or one below 1 becomes "1" in both views.
                        // Text that fails to parse, such as an int overflow like "99999999999",
                        // lands in the catch and also becomes "1". Setting the label fires its
                        // watcher, so the product and total follow.
                        if (holder.qtyField.getText().length() == 0 || Integer.valueOf(holder.qtyField.getText().toString()) < 1) {
                            holder.qtyField.setText("1");
                            holder.quantityTxt.setText("1");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Input Parse", "Error");
                    holder.qtyField.setText("1");
                    holder.quantityTxt.setText("1");
                }
            }
        });

        holder.quantityTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Writes the parsed value straight into the row's Product, so the cart list
                    // itself holds the edited quantity.
                    holder.product.quantity = Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    // Field is being edited (e.g. empty); the focus handler restores a valid value
                    return;
                }
                if (mListener != null) {
                    // Recomputes the sum over all rows instead of adjusting it by the change.
                    mListener.onTotalChanged(getTotal());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("product", holder.product);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // Finishing the host means that backing out of the detail screen does not return
                // to this cart.
                mContext.finish();
            }
        });

        // These checks run in order and are not exclusive, so a name matching several substrings
        // keeps the last match: "Super Rapid Extra" ends with the ghacem_extra drawable.
        if (holder.product.name.contains("Super Rapid")) {
            holder.productIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.super_rapid));
        }
        if (holder.product.name.contains("Super Strong")) {
            holder.productIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.super_strong));
        }
        if (holder.product.name.contains("Extra")) {
            holder.productIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ghacem_extra));
        }
        // A URL longer than four characters replaces the drawable chosen above with the image
        // Glide loads.
        if (holder.product.image_url != null) {
            if (holder.product.image_url.length() > 4) {
                Glide.with(mContext).load(holder.product.image_url).into(holder.productIV);
                Glide.with(mContext).load(holder.product.image_url).into(holder.productIV);

            }
        }
    }

    /**
     * Sums quantity times selling price over the rows: 2 at 45.5 plus 3 at 10 gives 121.0, and an
     * empty cart gives 0.
     */
    public float getTotal() {
        float total = 0;
        for (Product product : mItems) {
            total += product.quantity * product.selling_price;
        }
        return total;
    }

    public ArrayList<Product> getProducts() {
        // Returns the backing list itself, so callers see and can change the same Product objects
        // the rows show.
        return mItems;
    }

    /**
     * Works only on the static list and merges by id. If id 7 is present with quantity 2, adding
     * id 7 with quantity 3 makes it 5, returns the already-exists message and leaves the passed
     * object out of the list. Otherwise the passed product object itself is appended.
     */
    public static String addCartItem(Product product) {
        String response = null;
        Iterator<Product> iterator = cartItems.iterator();
        while (iterator.hasNext()) {
            Product p = iterator.next();
            if (product.id == p.id) {
                p.quantity += product.quantity;
                response = "Product already exists";
                break;
            }
        }
        if (response == null) {
            cartItems.add(product);
            response = "Product successfully added to cart";
        }
        return response;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The hosting screen implements this to redraw its total label; the adapter calls it only from
     * the label watcher, after a successful parse.
     */
    public interface CartAdapterCallbacks {
        void onTotalChanged(float total);
    }

    /**
     * Each bind points product at the item for the row's current position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView quantityTxt, productNameTxt, priceTxt, incrementTxt, decrementTxt;
        Product product;
        SwipeRevealLayout swipeRevealLayout;
        EditText qtyField;
        ImageView productIV;

        public ViewHolder(View itemView) {
            super(itemView);
            incrementTxt = (TextView) itemView.findViewById(R.id.increment);
            decrementTxt = (TextView) itemView.findViewById(R.id.decrement);
            quantityTxt = (TextView) itemView.findViewById(R.id.quantity);
            productNameTxt = (TextView) itemView.findViewById(R.id.name);
            priceTxt = (TextView) itemView.findViewById(R.id.price);
            qtyField = (EditText) itemView.findViewById(R.id.qty_field);
            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.cart_sl);
            productIV = (ImageView) itemView.findViewById(R.id.product_image);
        }
    }
}
