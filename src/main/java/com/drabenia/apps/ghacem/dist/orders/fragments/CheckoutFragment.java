/*
 * Shows a summary of an order request before it is placed: each line as its name and whole
 * quantity, and the sum of quantity times price as the total. The payload travels in the fragment
 * arguments set by newInstance, so it survives the fragment being recreated, and onCreateView
 * reads it back from there.
 */
package com.drabenia.apps.ghacem.dist.orders.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.OrderRequestPayload;
import com.drabenia.apps.ghacem.dist.models.ProductPayload;
import com.drabenia.apps.ghacem.util.NumberFormatter;

/**
 * The last step of a new order: the lines of the order request payload and their total.
 * Activities that contain it implement {@link OnFragmentInteractionListener}.
 */
public class CheckoutFragment extends Fragment {
    private static final String ARG_PAYLOAD = "payload";

    public CheckoutFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor, so the payload is in the arguments that onCreateView
     * reads.
     */
    public static CheckoutFragment newInstance(OrderRequestPayload payload) {
        CheckoutFragment fragment = new CheckoutFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAYLOAD, payload);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        OrderRequestPayload payload = getArguments() == null ? null
                : (OrderRequestPayload) getArguments().getSerializable(ARG_PAYLOAD);
        TextView summary = view.findViewById(R.id.summary);
        TextView total = view.findViewById(R.id.total);
        // With no payload or no lines the sum stays 0, so the total still shows GHS with a zero
        // amount.
        float sum = 0;
        if (payload != null && payload.order_request_details != null) {
            for (ProductPayload line : payload.order_request_details) {
                // The cast drops the fraction only in the text; the sum uses the exact quantity.
                // For example, 2.5 at a price of 40 adds 100 to the sum while the line reads x 2.
                summary.append(line.name + " x " + (int) line.quantity + "\n");
                sum += line.quantity * line.price;
            }
        }
        total.setText("GHS " + NumberFormatter.priceToString(sum));
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
