/*
 * Shows a bottom sheet that lists packages and reports the tapped one to a listener. The list is
 * kept in the static mProducts field, which newInstance(List) writes and which is read when the
 * view is built and when a row is clicked, so every instance shows the most recently supplied
 * list. The listener is the parent fragment when there is one, otherwise the host context. Tapping
 * a row passes the package at that position to onProductSelected and dismisses the sheet.
 */
package com.drabenia.apps.ghacem.dist.orders.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.Package;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * <p/>
 * <p>You activity (or fragment) needs to implement {@link Listener}.</p>
 */
public class PackageTypeListDialogFragment extends BottomSheetDialogFragment {

    private static final String ARG_ITEM_COUNT = "item_count";
    private static final String ARG_PRODUCTS = "order_request_details";
    /**
     * Static, so it outlives any single sheet, is shared by all instances and stays set after
     * dismissal.
     */
    private static List<Package> mProducts;

    private Listener mListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PackageTypeListDialogFragment() {
    }

    @SuppressWarnings("unused")
    public static PackageTypeListDialogFragment newInstance(int itemCount) {
        final PackageTypeListDialogFragment fragment = new PackageTypeListDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_ITEM_COUNT, itemCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the list statically instead of in the arguments, so the Bundle it attaches stays
     * empty.
     */
    @SuppressWarnings("unused")
    public static PackageTypeListDialogFragment newInstance(List<Package> orderRequestDetails) {
        mProducts = orderRequestDetails;
        final PackageTypeListDialogFragment fragment = new PackageTypeListDialogFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_item_list_dialog, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        final Bundle args = getArguments();

        // Without a stored list no adapter is set, and the sheet shows no rows.
        if (mProducts != null) {
            recyclerView.setAdapter(new ItemAdapter(mProducts));
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the chosen parent fragment or context does not
        // implement Listener.
        final Fragment parent = getParentFragment();
        if (parent != null) {
            mListener = (Listener) parent;
        } else {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that row clicks after detaching are ignored by the null check in the click
        // handler.
        mListener = null;
        super.onDetach();
    }

    public interface Listener {
        void onProductSelected(Package mPackage);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView imageView;

        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_package_type, parent, false));
            text = (TextView) itemView.findViewById(R.id.text);
            imageView = (ImageView) itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onProductSelected(mProducts.get(getAdapterPosition()));
                        // The sheet is dismissed only when a listener received the choice; with no
                        // listener it stays open.
                        PackageTypeListDialogFragment.this.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Binds each package's name to its row; the icon view is left as inflated.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        private int mItemCount;
        String[] packageTypes = new String[]{"Bags", "Trucks"};
        List<Package> products;

        ItemAdapter(int itemCount) {
            mItemCount = itemCount;
        }

        ItemAdapter(List<Package> products) {
            this.products = products;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.text.setText(products.get(position).name);
        }

        @Override
        public int getItemCount() {
            // The row count follows the list passed to the constructor, which is the shared static
            // list when built from onViewCreated.
            return products.size();
        }
    }
}
