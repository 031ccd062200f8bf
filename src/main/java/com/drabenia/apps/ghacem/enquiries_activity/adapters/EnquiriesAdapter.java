/*
 * Binds each Enquiry to an item_enquiry row showing its number and type, its message and its
 * status, and starts ChatActivity when the row is tapped. The adapter keeps the list it is given
 * and never changes it. EnquiriesActivity builds a new adapter after each fetch.
 */
package com.drabenia.apps.ghacem.enquiries_activity.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.chat.ChatActivity;
import com.drabenia.apps.ghacem.models.Enquiry;

import java.util.List;

/**
 * Lists enquiry tickets; a tap opens the ticket's chat.
 */
public class EnquiriesAdapter extends RecyclerView.Adapter<EnquiriesAdapter.ViewHolder> {
    private final List<Enquiry> mEnquiries;

    public EnquiriesAdapter(List<Enquiry> enquiries) {
        mEnquiries = enquiries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enquiry, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Enquiry enquiry = mEnquiries.get(position);
        // With ticket number 42 and type Delivery, the title reads "42 · Delivery".
        holder.titleTxt.setText(enquiry.getTicket_number() + " · " + enquiry.getTicket_type());
        holder.messageTxt.setText(enquiry.getMessage());
        holder.statusTxt.setText(enquiry.getStatus());
        // The listener is set again on every bind because rows are reused. The lambda captures
        // this position's enquiry, so a recycled row opens its current ticket.
        holder.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            // The context is taken from the tapped view, so the adapter holds no activity of its
            // own.
            context.startActivity(new Intent(context, ChatActivity.class)
                    .putExtra("ticket_id", enquiry.getId())
                    .putExtra("ticket_number", enquiry.getTicket_number()));
        });
    }

    @Override
    public int getItemCount() {
        return mEnquiries.size();
    }

    /**
     * Looks up the three TextViews once for each inflated row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTxt;
        private final TextView messageTxt;
        private final TextView statusTxt;

        ViewHolder(View itemView) {
            super(itemView);
            titleTxt = itemView.findViewById(R.id.title);
            messageTxt = itemView.findViewById(R.id.message);
            statusTxt = itemView.findViewById(R.id.status);
        }
    }
}
