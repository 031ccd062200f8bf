/*
 * Lists checkout products in a RecyclerView, binding each row's name, per-truck quantity and
 * quantity, and picking a name colour and image from substrings of the name. A long press on a row
 * toggles a removal overlay. A tap on that overlay deletes the row and shows a Snackbar; a long
 * press on it hides the overlay and sets a flag shared by all rows that makes overlay taps do
 * nothing. A separate cartItems list gathers products through addCartItem, merging quantities by
 * id, and is the shown list only with the Activity-only constructor. getTotal and getProducts both
 * read the shown list.
 */
package com.drabenia.apps.ghacem.dist.checkout.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class CheckoutProductSummaryAdapter extends RecyclerView.Adapter<CheckoutProductSummaryAdapter.ViewHolder> {
    /**
     * Shared by every row: a long press on any overlay sets it, and only a long press on a row
     * clears it. While it is true, no overlay tap removes a row.
     */
    private boolean elevatedState = false;
    private ArrayList<Product> mItems;
    /**
     * Filled only by addCartItem and emptied by clearCart. It is the displayed list only when the
     * Activity-only constructor aliases mItems to it.
     */
    private ArrayList<Product> cartItems = new ArrayList<>();
    private Activity mContext;
    private CartAdapterCallbacks mListener;
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Starts with its own empty list, so cartItems is not what this adapter shows.
     */
    public CheckoutProductSummaryAdapter() {
        mItems = new ArrayList<>();
    }
    public CheckoutProductSummaryAdapter(Activity context) {
        this.mContext = context;
        mItems = cartItems;
    }

    /**
     * The caller's list is kept, not copied, so removals here change the caller's list. It must be
     * an ArrayList at runtime or the cast throws ClassCastException.
     */
    public CheckoutProductSummaryAdapter(Activity context, List<Product> packages) {
        this.mContext = context;
        this.mItems = (ArrayList<Product>) packages;
}

    public void addPackage(Product mPackage)
    {
        mItems.add(mPackage);
        // After the add, count minus one is the new last index: a list of 3 grows to 4 and
        // position 3 is reported as inserted.
        notifyItemRangeInserted(getItemCount()-1,1);

    }
    public void clearCart(){
        // The list passed in by the caller is not cleared: mItems gets a new list, unless it is
        // the adapter's own cart (the Activity constructor), which is emptied and stays shown.
        mItems = mItems == cartItems ? cartItems : new ArrayList<>();
        cartItems.clear();
        notifyDataSetChanged();
    }
    public boolean isEmpty(){
        return mItems.size() == 0;
    }
    public void setAdapterListener(CartAdapterCallbacks listener){
        this.mListener = listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkout_product_summary,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.product = mItems.get(position);
        holder.productNameTxt.setText(holder.product.name);
        // The per-truck quantity is cast to int, so any fractional part is dropped before display.
        holder.truck_quantity.setText( String.valueOf((int) holder.product.quantity_per_truck ));
        holder.qtyField.setText( String.valueOf( holder.product.quantity));

        // Listeners are set again on every bind and capture this holder. Because the long press
        // returns false, the platform can still treat it as a click when the finger lifts.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                elevatedState = false;
                toggleVisibility(holder.overlay);
                return false;
            }
        });

        holder.overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (elevatedState)
                    return;
                hideView(holder.overlay);
                // The position is read when the tap happens, not at bind time, because earlier
                // removals may have moved this row.
                removeItem(holder.getAdapterPosition());
                Snackbar.make(view,"Item Removed",Snackbar.LENGTH_SHORT).show();
            }
        });
        holder.overlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                elevatedState = true;
                hideView(holder.overlay);
                return false;
            }
        });
        // A recycled row first drops the colour and image of the product bound before.
        holder.productNameTxt.setTextColor(holder.nameColors);
        Glide.with(holder.itemView).clear(holder.productIV);
        holder.productIV.setImageDrawable(null);
        // The three checks are not exclusive and run in order. A name holding both the second and
        // third substrings ends with the third check's colour and image.
        if (holder.product.name.contains("Super Rapid")){
            holder.productNameTxt.setTextColor(Color.parseColor("#1565c0"));
            holder.productIV.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.super_rapid));
        }
        if (holder.product.name.contains("Super Strong")){
            holder.productNameTxt.setTextColor(Color.parseColor("#444444"));
            holder.productIV.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.super_strong));
        }
        if (holder.product.name.contains("Extra")){
            holder.productNameTxt.setTextColor(Color.parseColor("#2e7d32"));
            holder.productIV.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.ghacem_extra));
        }
        // A remote image is loaded only when the URL is non-null and longer than 4 characters.
        // Glide loads asynchronously, so the bundled drawable shows until the download replaces
        // it.
        if (holder.product.image_url != null && holder.product.image_url.length() > 4) {
            Glide.with(holder.itemView)
                    .load(holder.product.image_url)
                    .into(holder.productIV);
            Glide.with(holder.itemView)
                    .load(holder.product.image_url)
                    .into(holder.productIV);
        }
    }

    /**
     * Removes from whichever list mItems points to, which may be the caller's list or cartItems.
     */
    private void removeItem(int adapterPosition) {
        mItems.remove(adapterPosition);
        notifyItemRangeRemoved(adapterPosition,1);
    }

    private void toggleVisibility(View view){
        int visibility = view.getVisibility();
        view.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE );
    }
    private void hideView(View view){
        view.setVisibility(View.GONE);
    }

    /**
     * Sums quantity times price over every shown row, including rows with quantity 0. For example,
     * 2 at 10.5 plus 3 at 4 gives 33.0.
     */
    public float getTotal(){
        float total = 0;
        for (Product p:mItems
             ) {
            total += (p.quantity*p.price);
        }
        return total;
    }

    /**
     * Returns a new list holding the same Product objects, keeping only those with a positive
     * quantity. For example, quantities 5, 0 and 2 give two entries.
     */
    public ArrayList<Product> getProducts() {
        ArrayList<Product> products = new ArrayList<>();
        for (Product p: mItems
             ) {
            if (p.quantity > 0)
                products.add(p);
        }
        return products;
    }
    /**
     * Hooks a host registers through setAdapterListener.
     */
    public interface CartAdapterCallbacks{
        void onTotalChanged(float total);
        void onPackageChangeRequest();
    }

    /**
     * Matches by id. On a match the incoming quantity is added to the stored product, for example
     * 3 plus 2 gives 5, and the incoming object is dropped. Otherwise that object itself is
     * appended. No notify call is made here.
     */
    public String addCartItem(Product product) {
        String status = null;
        boolean item_exists = false;
        for (Product p:cartItems
             ) {
            if (product.id == p.id){
                item_exists = true;
                p.quantity+=product.quantity;
                status = "Product already exists";
                return status;
            }

        }
        if (!item_exists) {
            cartItems.add(product);
            status = "Product successfully added to cart";
        }
        return status;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up each row's views once, when the row is created, so binding only fills them in.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView productNameTxt,priceTxt,incrementTxt,decrementTxt,qtyField,truck_quantity;
        ColorStateList nameColors;
        ImageView productIV;
        View overlay;
        Product product;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            incrementTxt = itemView.findViewById(R.id.increment);
            decrementTxt = itemView.findViewById(R.id.decrement);
            productNameTxt = itemView.findViewById(R.id.name);
            // Captured before any bind changes the colour, so it keeps the layout's own colour.
            nameColors = productNameTxt.getTextColors();
            priceTxt = itemView.findViewById(R.id.price);
            qtyField = itemView.findViewById(R.id.qty_field);
            truck_quantity = itemView.findViewById(R.id.bags_qty_field);
            productIV = itemView.findViewById(R.id.product_image);
            overlay = itemView.findViewById(R.id.overlay);

        }


    }
}
