/*
 * Binds a list of Delivery records to rows of the approved-order item layout, showing each
 * record's code, formatted date and status. A tapped row's Delivery is reported to the listener
 * given at construction. The list is kept by reference and read both when binding and when a row
 * is clicked.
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
import com.drabenia.apps.ghacem.dist.models.Delivery;
import com.drabenia.apps.ghacem.util.DateHelper;

import java.util.List;

public class DeliveryListAdapter extends RecyclerView.Adapter<DeliveryListAdapter.ViewHolder> {

    private Context mContext;
    private List<Delivery> mDeliveries;
    private OrderRequestListener mListener;

    public DeliveryListAdapter(Context context, List<Delivery> deliveries, OrderRequestListener listener) {
        this.mContext = context;
        this.mDeliveries = deliveries;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_approved_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.delivery = mDeliveries.get(position);
        holder.orderCodeTxt.setText(holder.delivery.delivery_code);
        // The raw delivery_date is turned into display text by DateHelper.parseDate.
        holder.orderDateTxt.setText(DateHelper.parseDate(holder.delivery.delivery_date));
        // A status of "pending" is shown as "Status: pending".
        String approval_status = "Status: "+holder.delivery.status;
        holder.orderStatusTxt.setText(approval_status);

        // The total field is set to empty so that a recycled row does not keep text from an
        // earlier bind.
        holder.orderTotalTxt.setText("");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the listener is null, taps are ignored.
                if (mListener != null) {
                    // The position is read at tap time through getAdapterPosition, so the reported
                    // delivery matches the row's current place in the list, not the place where it
                    // was bound.
                    mListener.willViewOrderDetails(mDeliveries.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDeliveries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private Delivery delivery;
        private TextView orderCodeTxt;
        private TextView orderDateTxt;
        private TextView orderTotalTxt;
        private TextView orderStatusTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            orderCodeTxt = itemView.findViewById(R.id.request_code);
            orderDateTxt = itemView.findViewById(R.id.request_date);
            orderTotalTxt = itemView.findViewById(R.id.order_total);
            orderStatusTxt = itemView.findViewById(R.id.order_status);
        }
    }

    /**
     * Receives the Delivery behind a tapped row.
     */
    public interface OrderRequestListener {
        void willViewOrderDetails(Delivery delivery);
    }
}
