/*
 * Gives a RecyclerView one item_price row for each entry in the given price list. Each row's
 * holder looks up its product_name text view once, when the row is inflated.
 */
package com.drabenia.apps.ghacem.products.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.Price;

import java.util.List;

public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.ViewHolder> {

    /**
     * Holds the list the caller passed in, so getItemCount follows that list's current size.
     */
    private List<Price> priceList;
    private Context mContext;

    public PriceListAdapter(Context mContext, List<Price> priceList) {
        this.mContext = mContext;
        this.priceList = priceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }

    @Override
    public void onBindViewHolder(PriceListAdapter.ViewHolder holder, int position) {

    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTxt = (TextView) itemView.findViewById(R.id.product_name);
        }
    }
}
