/*
 * Binds DeliveryRequest records to rows of the approved-order item layout, showing the request
 * code, formatted date, status and payment order id. A tap passes that row's DeliveryRequest to
 * the listener given at construction. DeliveryRequestsListActivity builds a new instance for each
 * successful list load and is itself the listener that loads the tapped request's details.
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
import com.drabenia.apps.ghacem.dist.models.DeliveryRequest;
import com.drabenia.apps.ghacem.util.DateHelper;

import java.util.List;

public class DeliveryRequestsListAdapter extends RecyclerView.Adapter<DeliveryRequestsListAdapter.ViewHolder> {

    private Context mContext;
    private List<DeliveryRequest> mDeliveryRequests;
    private OrderRequestListener mListener;

    public DeliveryRequestsListAdapter(Context context, List<DeliveryRequest> deliveryRequests, OrderRequestListener listener) {
        this.mContext = context;
        this.mDeliveryRequests = deliveryRequests;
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
        holder.deliveryRequest = mDeliveryRequests.get(position);
        holder.orderCodeTxt.setText(holder.deliveryRequest.request_code);
        // The raw request_date is turned into display text by DateHelper.parseDate.
        holder.orderDateTxt.setText(DateHelper.parseDate(holder.deliveryRequest.request_date));
        String approval_status = "Status: "+holder.deliveryRequest.status;
        holder.orderStatusTxt.setText(approval_status);

        // The order_total view shows the payment order id rather than a total. For example, id
        // 1057 appears as "OrderId: 1057".
        String order_id = "OrderId: "+holder.deliveryRequest.payment_order_id;
        holder.orderTotalTxt.setText(order_id);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the listener is null, taps are ignored.
                if (mListener != null) {
                    // The position is read when the row is tapped, so the reported request matches
                    // the row's current place in the list.
                    mListener.willViewOrderDetails(mDeliveryRequests.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed in, which is read on every call.
        return mDeliveryRequests.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private DeliveryRequest deliveryRequest;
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
     * Receives the DeliveryRequest behind a tapped row, whose id and total_due drive the details
     * fetch.
     */
    public interface OrderRequestListener {
        void willViewOrderDetails(DeliveryRequest requestItem);
    }
}
