/*
 * Shows each mix proportion as a row with its name, the cement, sand and aggregate amounts as
 * text, and each amount drawn as a small grid of wheelbarrow images. onBindViewHolder formats the
 * sand amount, fills the text views, then calls buildSymbols once per ingredient with that row's
 * container layout. buildSymbols lays out the images two per line, using the offset fields as
 * shared scratch state. It resets them at its start and end, so calls must not interleave. Sizes
 * and margins are given in dp and turned into pixels by convertDpToPx.
 */
package com.drabenia.apps.ghacem.product_detail_activity.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.Proportion;

import java.util.List;

public class MixProportionsAdapter extends RecyclerView.Adapter<MixProportionsAdapter.ViewHolder> {

    /**
     * Scratch text for the sand amount of the row being bound; each bind overwrites it before use.
     */
    String sand;
    String agg;
    String cement;
    private List<Proportion> proportions;
    private Context mContext;
    /**
     * Dp offsets of the next symbol inside the current container, shared by every buildSymbols
     * call.
     */
    private int verticalOffset;
    private int horizontalOffset;

    public MixProportionsAdapter(Context mContext, List<Proportion> proportions) {
        this.mContext = mContext;
        this.proportions = proportions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mix_portions, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTxt.setText(proportions.get(position).getName());

        // Checks whether the tenths digit is odd: sand 2.0 gives 20 % 2 = 0 and shows "2", while
        // sand 2.5 gives 25 % 2 = 1 and shows "2 and half".
        float result = proportions.get(position).getSand() * 10 % 2;

        if (result == 0) {
            sand = (int) proportions.get(position).getSand() + "";
        } else {
            sand = (int) proportions.get(position).getSand() + " and half";
        }

        holder.cementTxt.setText(proportions.get(position).getCement()+ "");
        holder.sandTxt.setText(sand);

        //aggregate is left blank when there is none
        if (proportions.get(position).getAggregate() > 0) {
            holder.aggregateTxt.setText(proportions.get(position).getAggregate() + "");
        } else {
            // Clearing is needed because a recycled row may still show the aggregate of an earlier
            // proportion.
            holder.aggregateTxt.setText("");
        }

        /* wheel barrow graphic*/
        buildSymbols(holder.cementCountIvContainerLayout, proportions.get(position).getCement());
        buildSymbols(holder.sandCountIvContainerLayout, proportions.get(position).getSand());
        // An aggregate of 0 draws no symbols, since the loop in buildSymbols never runs.
        buildSymbols(holder.aggCountIvContainerLayout, proportions.get(position).getAggregate());
    }

    /*
    * This function is responsible for rendering each row of wheelbarrow image
    * and setting the position of each wheel barrow image based on position index
    * */
    private void buildSymbols(RelativeLayout containerLayoutView, float amount) {
        // A row layout without this container gets no symbols, and no exception is thrown.
        if (containerLayoutView == null)
            return;
        // A recycled row still holds the symbols of the proportion it showed before.
        containerLayoutView.removeAllViews();
        horizontalOffset = 0;
        verticalOffset = 0;
        // The loop runs once per started unit, so 2.5 gives i = 0, 1, 2 (three images), and 0 or a
        // negative amount gives none.
        for (int i = 0; i < amount; i++) {
            // Even indexes start a new line: i=0 at (0,0), i=1 at (24,0), i=2 at (0,18), i=3 at
            // (24,18) in dp.
            if (i % 2 == 0) {
                if (i > 0) {
                    verticalOffset = verticalOffset + 18 /*bottomOffSet*/;
                }
                horizontalOffset = 0;
            }

            ImageView symbol = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(convertDpToPx(24), convertDpToPx(16));
            layoutParams.setMargins(convertDpToPx(horizontalOffset), convertDpToPx(verticalOffset), 0, 0);
            symbol.setLayoutParams(layoutParams);

            int quantity = (int) amount;

            // Only the image past the whole part gets the half graphic. For 2.5, quantity is 2 and
            // i == 2 is the last image. For 3.0 the fraction is 0, so every image is full.
            if ((amount - quantity) > 0 && i == quantity) {//fractional block
                symbol.setImageDrawable(mContext.getResources().getDrawable(R.drawable.half_barrow));

            } else {//non-fractional block
                symbol.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wheelbarrow));
            }

            containerLayoutView.addView(symbol);
            horizontalOffset = horizontalOffset + 24 /*leftOffset*/;
        }
        // Leaves the shared offsets at zero, so they never carry over into the next ingredient or
        // row.
        horizontalOffset = 0;
        verticalOffset = 0;

    }

    private int convertDpToPx(int dp) {
        // The cast truncates, e.g. 18 dp at density 1.5 gives 27 px and 16 dp at 1.33 gives 21 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return proportions.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each rebind reuses them without
     * searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTxt;
        private TextView cementTxt;
        private TextView sandTxt;
        private TextView aggregateTxt;
        private RelativeLayout cementCountIvContainerLayout;
        private RelativeLayout sandCountIvContainerLayout;
        private RelativeLayout aggCountIvContainerLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTxt = (TextView) itemView.findViewById(R.id.item);
            cementTxt = (TextView) itemView.findViewById(R.id.cement);
            sandTxt = (TextView) itemView.findViewById(R.id.sand);
            aggregateTxt = (TextView) itemView.findViewById(R.id.aggregate);
            cementCountIvContainerLayout = (RelativeLayout) itemView.findViewById(R.id.cement_container_layout);
            sandCountIvContainerLayout = (RelativeLayout) itemView.findViewById(R.id.sand_container_layout);
            aggCountIvContainerLayout = (RelativeLayout) itemView.findViewById(R.id.aggregate_container_layout);
        }
    }
}
