/*
 * Shows one shipment's details in a bottom sheet dialog. newInstance puts the ShipmentDetail into
 * the fragment arguments as a Serializable, and onViewCreated reads it back, sets up the sheet's
 * behaviour and fills the text views. Going through arguments lets the detail survive when the
 * system recreates the fragment. The state code is turned into a label by getShipmentState. A
 * nested adapter fills rows with their position numbers.
 */
package com.drabenia.apps.ghacem.dist.shipments.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.ShipmentDetail;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TrackingDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "TrackingDialogFragment";
    private static final String ARG_SHIPMENT_DETAIL = "shipment_detail";
    private ShipmentDetail mShipmentDetail;

    /**
     * The framework recreates fragments through this empty public constructor, so data must come
     * through newInstance and the arguments, not constructor parameters.
     */
    public TrackingDialogFragment() {
    }

    public static TrackingDialogFragment newInstance(ShipmentDetail shipmentDetail) {
        final TrackingDialogFragment fragment = new TrackingDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_SHIPMENT_DETAIL, shipmentDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracking_dialog_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // BottomSheetBehavior.from needs that view's layout params to carry a BottomSheetBehavior
        // and throws IllegalArgumentException otherwise.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.tracking_info_bottom_sheet));
        // The peek height is 200 pixels, and the change is animated.
        bottomSheetBehavior.setPeekHeight(200, true);
        bottomSheetBehavior.setFitToContents(true);
        bottomSheetBehavior.setHideable(true);
        // SAVE_ALL keeps peek height, fit-to-contents, hideable and skip-collapsed through state
        // save and restore.
        bottomSheetBehavior.setSaveFlags(BottomSheetBehavior.SAVE_ALL);

        final TextView startAddressNameTxt, startAddressTxt, pickupDateTxt, distanceTxt, volumeTxt, tonnageTxt, dropOffDateTxt, endAddressNameTxt, statusTxt;
        if (getArguments() != null) {
            mShipmentDetail = (ShipmentDetail) getArguments().getSerializable(ARG_SHIPMENT_DETAIL);
        }
        startAddressNameTxt = view.findViewById(R.id.start_address_name);
        startAddressTxt = view.findViewById(R.id.start_address);
        pickupDateTxt = view.findViewById(R.id.pickup_date);
        distanceTxt = view.findViewById(R.id.distance);
        volumeTxt = view.findViewById(R.id.volume);
        tonnageTxt = view.findViewById(R.id.tonnage);
        dropOffDateTxt = view.findViewById(R.id.drop_off_date);
        statusTxt = view.findViewById(R.id.status);
        endAddressNameTxt = view.findViewById(R.id.end_address_name);
        // Views are looked up before this check; with no detail they keep whatever text the layout
        // gives them.
        if (mShipmentDetail == null)
            return;

        startAddressNameTxt.setText(mShipmentDetail.shipment_departure_address.address_name);
        startAddressTxt.setText(mShipmentDetail.shipment_departure_address.address_street);
        pickupDateTxt.setText(mShipmentDetail.shipment_departure_date);
        distanceTxt.setText(String.valueOf(mShipmentDetail.shipment_distance));
        volumeTxt.setText(String.valueOf(mShipmentDetail.shipment_cubic_meter));
        tonnageTxt.setText(String.valueOf(mShipmentDetail.shipment_weight));
        // Only the first destination is shown, so the list must have at least one entry, since
        // get(0) on an empty list throws.
        endAddressNameTxt.setText(mShipmentDetail.shipment_destinations.get(0).address_name);
        dropOffDateTxt.setText(mShipmentDetail.shipment_destinations.get(0).address_arrival_date);
        statusTxt.setText(getShipmentState(mShipmentDetail.shipment_state));
    }

    /**
     * 5000 gives "Loads on Road"; any other value, such as 0 or 4000, falls to the default and
     * gives "Completed".
     */
    private String getShipmentState(int shipment_state) {
        switch (shipment_state) {
            case 5000:
                return "Loads on Road";
            default:
                return "Completed";
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;

        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_tracking_dialog_dialog_item, parent, false));
            text = (TextView) itemView.findViewById(R.id.text);
        }

    }

    private class TrackingAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Fixed when the adapter is built; there is no way to change it afterwards.
         */
        private final int mItemCount;

        TrackingAdapter(int itemCount) {
            mItemCount = itemCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row shows its own position, so a count of 3 gives rows "0", "1" and "2".
            holder.text.setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }
}
