/*
 * Shows payment orders as cards, one per list entry, and reports a tapped card to an
 * OrderRequestListener. The adapter keeps the caller's list by reference, so any additions or
 * removals the caller makes are what the counts, bindings and taps see once the RecyclerView is
 * told of them. Each bind fills the holder's four text views from the order and attaches a new
 * click listener to the card.
 */
package com.drabenia.apps.ghacem.dist.orders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.PaymentOrder;
import com.drabenia.apps.ghacem.util.DateHelper;
import com.drabenia.apps.ghacem.util.NumberFormatter;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private List<PaymentOrder> mOrderRequests;
    private OrderRequestListener mListener;
    private Context mContext;

    public interface OrderRequestListener {
        void willViewOrderDetails(PaymentOrder order);
    }

    public OrderListAdapter(Context context, List<PaymentOrder> mOrderRequests, OrderRequestListener mListener) {
        this.mContext = context;
        this.mOrderRequests = mOrderRequests;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_approved_order, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.orderRequest = mOrderRequests.get(position);
        holder.orderCodeTxt.setText(holder.orderRequest.order_number);
        holder.orderDateTxt.setText(DateHelper.parseDate(holder.orderRequest.created_at));
        // Status and total each get a fixed label first, and append then adds the value after it,
        // e.g. "Status: " followed by the order's status.
        holder.orderStatusTxt.setText("Status: ");
        holder.orderStatusTxt.append(holder.orderRequest.order_status);
        holder.orderTotalTxt.setText("Total: ");
        // If price formatting throws, the raw total_due is shown through String.valueOf and the
        // trace is printed, so the row still shows a number.
        try {
            holder.orderTotalTxt.append(NumberFormatter.priceToString(holder.orderRequest.total_due));
        } catch (Exception e) {
            holder.orderTotalTxt.append(String.valueOf(holder.orderRequest.total_due));
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position is looked up when the tap happens, not when the row was bound,
                    // so the order reported matches the row's current place in the list. A null
                    // listener makes taps do nothing.
                    mListener.willViewOrderDetails(mOrderRequests.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrderRequests.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView orderCodeTxt;
        private TextView orderDateTxt;
        private TextView orderStatusTxt;
        private TextView orderTotalTxt;
        private PaymentOrder orderRequest;

        public ViewHolder(View itemView) {
            super(itemView);

            orderCodeTxt = (TextView) itemView.findViewById(R.id.request_code);
            orderDateTxt = (TextView) itemView.findViewById(R.id.request_date);
            orderTotalTxt = (TextView) itemView.findViewById(R.id.order_total);
            orderStatusTxt = (TextView) itemView.findViewById(R.id.order_status);
        }
    }
}
