/*
 * Shows shipment tickets for truck tracking in the same item_active_shipment_tickets row layout as
 * the active-tickets list, except that the first text view shows the ticket number. Each bind
 * stores the ticket in its ViewHolder, writes car number, driver and a date-and-time line, and
 * tints rows with no TimeOut yellow. Taps on those rows are dropped. Taps on other rows hand the
 * ticket to this class's own listener interface. The list passed in is kept as given, not copied.
 */
package com.drabenia.apps.ghacem.dist.shipments.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.ShipmentTicket;
import com.drabenia.apps.ghacem.util.DateHelper;

import java.util.List;

public class TruckTrackingAdapter extends RecyclerView.Adapter<TruckTrackingAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read directly by getItemCount and onBindViewHolder, so changes to the caller's list reach
     * the view only after a notify call.
     */
    private List<ShipmentTicket> mData;
    /**
     * Nullable; a null listener makes every tap a no-op.
     */
    private ActiveShipmentTicketsListener mListener;

    public TruckTrackingAdapter(Context context, List<ShipmentTicket> data, ActiveShipmentTicketsListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_active_shipment_tickets, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.shipmentTicket = mData.get(position);
        // The TicketNo goes into the view with id payment_ref.
        holder.paymentRefTxt.setText(holder.shipmentTicket.TicketNo);
        holder.carNumTxt.setText(holder.shipmentTicket.CarNo);
        holder.driverTxt.setText(holder.shipmentTicket.Driver);
        // The date comes first, then a space and the TimeOut or an empty string, so a null TimeOut
        // leaves a trailing space after the date.
        String transDateTime = holder.shipmentTicket.TimeOut == null ? "" : holder.shipmentTicket.TimeOut;
        transDateTime = DateHelper.parseDate(holder.shipmentTicket.TransDate, false) + " " + transDateTime;
        holder.otherInfoTxt.setText(transDateTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only tickets with a TimeOut are passed on: the ticket last bound to this row,
                // which stays its item when the row moves or the list is changing.
                if (mListener != null && holder.shipmentTicket.TimeOut != null)
                    mListener.OnActiveShipmentTicketItemSelected(holder.shipmentTicket);
            }
        });
        // The colour is written on every bind because recycled rows would otherwise keep the
        // previous ticket's tint.
        if (holder.shipmentTicket.TimeOut == null)
            holder.itemContainer.setBackgroundColor(Color.parseColor("#fffdc4"));
        else
            holder.itemContainer.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Separate from the listener in ActiveShipmentTicketsAdapter even though it has the same name
     * and method, so a caller must implement this nested type to use this adapter.
     */
    public interface ActiveShipmentTicketsListener {
        void OnActiveShipmentTicketItemSelected(ShipmentTicket shipmentTicket);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ShipmentTicket shipmentTicket;
        private TextView paymentRefTxt, driverTxt, carNumTxt, otherInfoTxt;
        private View itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            paymentRefTxt = (TextView) itemView.findViewById(R.id.payment_ref);
            driverTxt = (TextView) itemView.findViewById(R.id.driver);
            carNumTxt = (TextView) itemView.findViewById(R.id.car_number);
            otherInfoTxt = (TextView) itemView.findViewById(R.id.other_info);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }
}
