/*
 * Lists order requests, colours each row by status, and lets the user open or cancel a request
 * through an OrderRequestListener. A tap opens the details of a request whose total is non-zero. A
 * long press reveals the row's cancel area, whose button asks the listener to cancel that request.
 * The tap and long-press handlers share the isLongClick flag so that a long press does not also
 * count as a tap, and the list is held by reference and read again at each event.
 */
package com.drabenia.apps.ghacem.dist.orders.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.util.DateHelper;
import com.drabenia.apps.ghacem.util.NumberFormatter;

import java.util.List;

public class OrderRequestListAdapter extends RecyclerView.Adapter<OrderRequestListAdapter.ViewHolder> {

    /**
     * One flag serves every row: any row's long press sets it, and the next tap handled on any row
     * clears it.
     */
    private boolean isLongClick;
    private List<OrderRequest> mOrderRequests;
    private OrderRequestListener mListener;
    private Context mContext;

    public interface OrderRequestListener {
        void willViewOrderDetails(OrderRequest orderRequest);
        void cancelOrderRequest(OrderRequest orderRequest);
    }

    public OrderRequestListAdapter(Context context, List<OrderRequest> mOrderRequests, OrderRequestListener mListener) {
        this.mContext = context;
        this.mOrderRequests = mOrderRequests;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_request, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.orderRequest = mOrderRequests.get(position);
        holder.orderCodeTxt.setText(holder.orderRequest.order_request_code);
        holder.orderDateTxt.setText(DateHelper.parseDate(holder.orderRequest.order_request_date));
        holder.orderStatusTxt.setText("");
        holder.orderStatusTxt.append(holder.orderRequest.order_request_status);
        // The total shows as "GHS " followed by the formatted order_total, or by the raw number if
        // formatting throws.
        holder.orderTotalTxt.setText("GHS ");
        try {
            holder.orderTotalTxt.append(NumberFormatter.priceToString(holder.orderRequest.order_total));
        } catch (Exception e) {
            holder.orderTotalTxt.append(String.valueOf(holder.orderRequest.order_total));
            e.printStackTrace();
        }
        // order_request_status must be non-null here, as toLowerCase is called on it. The match
        // ignores case, so "Approved" and "APPROVED" both give the green background, and every
        // other status gives grey. Both branches set a colour, so a recycled row never keeps the
        // previous order's shade.
        if (holder.orderRequest.order_request_status.toLowerCase().equals("approved")) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorGreen100));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorGrey100));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The long-press listener sets this flag, so the click that ends a long press is
                // ignored; that click clears it again.
                if (!isLongClick) {
                    // Orders without a total have no details to show
                    if (mOrderRequests.get(holder.getAdapterPosition()).order_total == 0){
                        return;
                    } else if (mListener != null) {
                        mListener.willViewOrderDetails(mOrderRequests.get(holder.getAdapterPosition()));
                    }
                }
                isLongClick = false;
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isLongClick = true;
                // A long press only shows the cancel area, and pressing again while it is already
                // shown leaves it as it is.
                if (holder.cancelLayout.getVisibility() == View.GONE) {
                    holder.cancelLayout.setVisibility(View.VISIBLE);
                }
                // Returning false does not consume the event, so Android still delivers the click
                // when the finger lifts.
                return false;
            }
        });

        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the row tap, this reads the request at the holder's current adapter
                // position, so the request cancelled matches the row shown. With no listener the
                // button does nothing.
                if (mListener != null) {
                    mListener.cancelOrderRequest(mOrderRequests.get(holder.getAdapterPosition()));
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
        private View cancelLayout;
        private OrderRequest orderRequest;
        private ImageView cancelBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            orderCodeTxt = (TextView) itemView.findViewById(R.id.request_code);
            orderDateTxt = (TextView) itemView.findViewById(R.id.request_date);
            orderTotalTxt = (TextView) itemView.findViewById(R.id.order_total);
            orderStatusTxt = (TextView) itemView.findViewById(R.id.order_status);
            cancelBtn = (ImageView) itemView.findViewById(R.id.cancel_button);
            cancelLayout = itemView.findViewById(R.id.cancel_layout);
        }
    }
}
