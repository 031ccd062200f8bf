/*
 * A bottom sheet that lists products by name and hands the tapped product to a listener, then
 * closes. The product list travels in the fragment arguments as a serializable ArrayList.
 * onViewCreated gives that list to the adapter, and each row's click handler reads the same list
 * again at the row's position, so row i always maps to product i. onAttach picks the listener from
 * the parent fragment, or from the host context if there is no parent. onDetach clears it, and a
 * tap with no listener does nothing.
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
import com.drabenia.apps.ghacem.dist.models.Product;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoDialogFragment extends BottomSheetDialogFragment {
    private static final String ARG_ITEM_COUNT = "item_count";
    private static final String ARG_PRODUCTS = "order_request_details";
    private Listener mListener;
    public ProductInfoDialogFragment() {
    }
    public static ProductInfoDialogFragment newInstance(int itemCount) {
        final ProductInfoDialogFragment fragment = new ProductInfoDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_ITEM_COUNT, itemCount);
        // No products are given, so the sheet lists none.
        args.putSerializable(ARG_PRODUCTS, new ArrayList<Product>());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both onViewCreated and the click handler cast this argument back to ArrayList<Product>, so
     * the list stored here has to stay an ArrayList of Product.
     */
    public static ProductInfoDialogFragment newInstance(ArrayList<Product> products) {
        final ProductInfoDialogFragment fragment = new ProductInfoDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_PRODUCTS, products);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.fragment_product_info_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getArguments() is read without a null check, so the fragment must be built through one
        // of the newInstance methods, which always set arguments.
        recyclerView.setAdapter(new ItemAdapter((ArrayList<Product>) getArguments().getSerializable(ARG_PRODUCTS)));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes precedence over the host. Whichever is chosen must implement
        // Listener, or the cast throws ClassCastException when the fragment attaches.
        final Fragment parent = getParentFragment();
        if (parent != null) {
            mListener = (Listener) parent;
        } else {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener means a click that arrives after detach passes the null check in
        // the row handler and goes nowhere.
        mListener = null;
        super.onDetach();
    }
    public interface Listener {
        void onProductSelected(Product product);
    }
    private class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after the super constructor has set itemView, so these lookups
         * find views inside the inflated row layout.
         */
        private TextView text = (TextView) itemView.findViewById(R.id.text);
        private ImageView imageView = (ImageView) itemView.findViewById(R.id.icon);
        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_package_type, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The adapter position indexes the argument list, which is the same list
                        // the adapter binds. Dismissing only happens after the listener has
                        // received the product.
                        mListener.onProductSelected(((ArrayList<Product>) getArguments().getSerializable(ARG_PRODUCTS)).get(getAdapterPosition()));
                        dismiss();
                    }
                }
            });
        }
    }
    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        List<Product> products;
        private int mItemCount;
        String[] packageTypes = {"Bags", "Trucks"};
        ItemAdapter(int itemCount) {
            mItemCount = itemCount;
        }

        ItemAdapter(ArrayList<Product> products) {
            this.products = products;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the product's name is bound. The icon view is never set here.
            holder.text.setText(products.get(position).name);
        }

        @Override
        public int getItemCount() {
            // The row count equals the list size, so an empty list shows an empty sheet.
            return products.size();
        }
    }
}
