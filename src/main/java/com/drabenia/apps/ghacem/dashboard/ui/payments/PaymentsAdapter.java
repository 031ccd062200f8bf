/*
 * Binds each Payment in the given list to a row inflated from item_payments and forwards taps and
 * long presses to an optional listener. The adapter keeps the list it was given rather than a
 * copy, and getItemCount reads its size on each call. Because rows are recycled, every bind sets
 * each text field and the background again, so no state from a previous payment survives in a
 * reused row.
 */
package com.drabenia.apps.ghacem.dashboard.ui.payments;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.Payment;
import com.drabenia.apps.ghacem.util.DateHelper;
import com.drabenia.apps.ghacem.util.NumberFormatter;

import java.util.List;

public class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.ViewHolder> {

    private List<Payment> mPayments;
    private PaymentsListItemInteraction mListener;

    public PaymentsAdapter(List<Payment> mPayments, PaymentsListItemInteraction listener) {
        this.mPayments = mPayments;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payments, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps the bound payment so its fields can be read in the lines that follow.
        holder.payment = mPayments.get(position);
        holder.paymentRefTxt.setText(holder.payment.payment_reference);
        holder.paymentStatusTxt.setText(holder.payment.customer_number);
        holder.paymentModeTxt.setText(holder.payment.order_request_code);

        // The currency prefix is written first and the amount appended, so the fallback below
        // still shows "GHS " before the raw value.
        holder.paymentAmountTxt.setText("GHS ");
        try {
            holder.paymentAmountTxt.append(
                    NumberFormatter.priceToString(holder.payment.amount_approved)
            );
        } catch (Exception ex) {
            // If formatting throws, the unformatted amount is shown instead, e.g. "GHS 12.5".
            holder.paymentAmountTxt.append(String.valueOf(holder.payment.amount_approved));
            ex.printStackTrace();
        }
        // Only the exact lowercase "approved" gets the green tint; null or any other status falls
        // to white.
        if (holder.payment.payment_status != null && holder.payment.payment_status.equals("approved")) {
            holder.itemView.setBackgroundColor(Color.parseColor("#d4ffc9"));
        } else {
            // The white reset is needed because a recycled row may still carry the green of an
            // approved payment.
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The position is read when the press happens, not captured at bind time, so the listener
        // gets the payment at the row's current place in the list.
        holder.itemView.setOnLongClickListener(view -> {
            if (null != mListener)
                mListener.onItemLongPressed(mPayments.get(holder.getAdapterPosition()));
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        });
        holder.itemView.setOnClickListener(view -> {
            if (null != mListener)
                mListener.onItemPressed(mPayments.get(holder.getAdapterPosition()));
        });

        holder.paymentDateTxt.setText(
                DateHelper.parseDate(holder.payment.created_at)
        );
        holder.paymentTransIdTxt.setText(holder.payment.transaction_id);
    }

    @Override
    public int getItemCount() {
        return mPayments.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView paymentRefTxt;
        private TextView paymentStatusTxt;
        private TextView paymentModeTxt;
        private TextView paymentAmountTxt;
        private TextView paymentDateTxt;
        private TextView paymentTransIdTxt;
        private Payment payment;

        public ViewHolder(View itemView) {
            super(itemView);
            this.paymentRefTxt = itemView.findViewById(R.id.payment_ref);
            this.paymentStatusTxt = itemView.findViewById(R.id.payment_status);
            this.paymentModeTxt = itemView.findViewById(R.id.payment_mode);
            this.paymentAmountTxt = itemView.findViewById(R.id.payment_amount);
            this.paymentDateTxt = itemView.findViewById(R.id.payment_date);
            this.paymentTransIdTxt = itemView.findViewById(R.id.payment_transaction_id);
        }
    }

    /**
     * Implemented by the hosting screen to react to row presses; each method receives the payment
     * at the row's current position.
     */
    public interface PaymentsListItemInteraction {
        void onItemLongPressed(Payment payment);

        void onItemPressed(Payment payment);
    }
}
