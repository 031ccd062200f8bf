/*
 * Shows a read-only order summary in a RecyclerView. Each row shows a product's name, its selling
 * price after the currency sign, its quantity and its per-truck quantity as a whole number. Rows,
 * row count and getTotal all read the products list, and getTotal sums selling price times
 * quantity over it.
 */
package com.drabenia.apps.ghacem.dist.checkout.adapter;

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

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.ViewHolder> {
    private Context mContext;
    private List<CartItem> mItems;
    private ArrayList<Product> products;
    /**
     * The list is stored as given, so changes the caller makes to it show here after a notify.
     */
    public OrderSummaryAdapter(Context context, ArrayList<Product> products){
        this.mContext = context;
        this.products = products;
    }
    public OrderSummaryAdapter(Context context, List<CartItem> items) {
        this.mContext = context;
        this.mItems = items;
        this.products = new ArrayList<>();
    }

    public OrderSummaryAdapter() {
        this.products = new ArrayList<>();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_summary,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.product = products.get(position);
        // setText followed by append gives the sign and then the price, so a selling_price of 45.5
        // shows as the sign followed by 45.5.
        holder.priceTxt.setText("₵");
        holder.priceTxt.append(String.valueOf(holder.product.selling_price));
        holder.title.setText(holder.product.name);
        holder.quantityTxt.setText(String.valueOf(holder.product.quantity));
        holder.quantityPerTruckTxt.setText(String.valueOf((int) holder.product.quantity_per_truck));
    }

    /**
     * Every row counts, including those with quantity 0. For example, 2 at 30 plus 1 at 15 gives
     * 75.
     */
    public float getTotal(){
        float total = 0;
        for (Product o:products
        ) {
            total += (o.selling_price * o.quantity);
        }
        return total;
    }
    @Override
    public int getItemCount() {
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView title,quantityTxt,priceTxt,quantityPerTruckTxt;
        Product product;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            priceTxt = itemView.findViewById(R.id.price);
            quantityTxt = itemView.findViewById(R.id.quantity);
            quantityPerTruckTxt = itemView.findViewById(R.id.quantity_per_truck);
        }
    }
}
