/*
 * Shows products as summary rows with name, price and quantity, and sums price times quantity in
 * getTotal. Only the products list feeds the rows, the count and the total. The CartItem
 * constructor and the no-argument constructor both start with that list empty, so they show no
 * rows and total 0.
 */
package com.drabenia.apps.ghacem.dist.delivery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.cart.CartItem;
import com.drabenia.apps.ghacem.dist.models.Product;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRequestSummaryAdapter extends RecyclerView.Adapter<DeliveryRequestSummaryAdapter.ViewHolder>{

    private Context mContext;
    private List<CartItem> mItems;
    private ArrayList<Product> products;

    public DeliveryRequestSummaryAdapter(Context context, ArrayList<Product> products) {
        this.mContext = context;
        // The given list is used as is, so later changes to it show up on the next bind, count or
        // total.
        this.products = products;
    }

    public DeliveryRequestSummaryAdapter(Context context, List<CartItem> mItems) {
        this.mContext = context;
        this.mItems= mItems;
        // The CartItem list is stored, but rows come from products, which is empty here.
        products= new ArrayList<>();
    }

    public DeliveryRequestSummaryAdapter() {
        products= new ArrayList<>();
    }

    @NonNull
    @Override
    public DeliveryRequestSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_delivery_summary, parent, false);
        return new DeliveryRequestSummaryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryRequestSummaryAdapter.ViewHolder holder, int position) {
        holder.product = products.get(position);
        // The price is written as "₵" followed by the selling price, so 12.5 shows as "₵12.5".
        holder.priceTxt.setText("₵");
        holder.priceTxt.append(String.valueOf(holder.product.selling_price));
        holder.title.setText(holder.product.name);
        holder.quantityTxt.setText(String.valueOf(holder.product.quantity));
    }

    /**
     * Adds selling_price times quantity over all products. For example, 12.5 × 4 plus 3.0 × 2
     * gives 56.0, and an empty list gives 0.
     */
    public float getTotal(){
        float total = 0;
        for (Product product:products) {

            total+=product.selling_price * product.quantity;
        }
        return total;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of products, whichever constructor was used.
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Product product;
        TextView priceTxt;
        TextView title;
        TextView quantityTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            priceTxt = itemView.findViewById(R.id.price);
            quantityTxt = itemView.findViewById(R.id.quantity);
        }
    }
}
