/*
 * Shows a full-screen dialog listing the delivery locations for one product package, fetched from
 * the API through Retrofit in pages of mSize rows. onCreateView builds the list and requests the
 * first page. Scrolling down to the last row fetches the next page and appends it, and each edit
 * of the search text restarts at page 1 and replaces the list with the result. The scroll
 * listener, the text watcher and the response callback share mPage and loading, which control
 * paging. Tapping a row passes that location to the listener given to newInstance and closes the
 * dialog.
 */
package com.drabenia.apps.ghacem.dist.orders.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.DeliveryLocation;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartItemEditDialogFragment extends DialogFragment {

    /**
     * Set by newInstance on that dialog alone; one that the system recreates has none, and keeps
     * no destroyed host.
     */
    private DeliveryLocationInteraction mListener;
    /**
     * Package id sent with every location request. onCreate reads it from the arguments, so it
     * stays 0 when none are set.
     */
    private int mProductPackageId;

    /**
     * Last location tapped; it is kept after being passed to the listener.
     */
    private DeliveryLocation mDeliveryLocation;

    private IApiMethods iApiMethods;
    /**
     * Request still in flight, kept so that loadData can cancel it before starting another.
     */
    private Call<List<DeliveryLocation>> mCall;
    private EditText searchTxtV;
    /**
     * Backing list of the search adapter; the search filter reassigns it to the rows it fetched.
     */
    private List<DeliveryLocation> currentSearchResults = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Starts as the list adapter's backing list, so page loads append into it until a search gives
     * the adapter a new list.
     */
    private List<DeliveryLocation> mDataList = new ArrayList<>();
    private DeliveryLocationRecycleViewAdapter recycleViewAdapter;

    /**
     * Last text the search filter ran with.
     */
    private String mQuery = "";

    /**
     * True while another page may be requested. Scrolling and typing clear it before a request,
     * and only a successful response sets it back, so after a failed page load scrolling requests
     * nothing more.
     */
    private boolean loading = true;
    /**
     * Scroll figures refreshed on each downward scroll and read only by the end-of-list check.
     */
    int pastVisibleItems, visibleItemCount, totalItemCount;

    /**
     * Next page to request, starting at 1. Each successful response advances it by one, and a new
     * search resets it.
     */
    int mPage = 1;
    /**
     * Rows requested per page.
     */
    int mSize = 15;

    public CartItemEditDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the package id in the arguments, where onCreate reads it back, and assigns the
     * listener directly to its field.
     */
    static CartItemEditDialogFragment newInstance(int product_package_id, DeliveryLocationInteraction listener) {
        CartItemEditDialogFragment fragment = new CartItemEditDialogFragment();
        fragment.mListener = listener;
        Bundle args = new Bundle();
        args.putInt("productPackageId", product_package_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProductPackageId = getArguments().getInt("productPackageId");
        }

        // No title bar and the full-screen theme, matching what getTheme returns.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullscreenDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_delivery_location_dialog, container, false);

        // Creates a new API service for each view the dialog builds.
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        searchTxtV = view.findViewById(R.id.search_field);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        recycleViewAdapter = new DeliveryLocationRecycleViewAdapter(mDataList);
        mRecyclerView.setAdapter(recycleViewAdapter);
        // Requests the first page at once as an append, since the list starts empty; on success
        // mPage becomes 2.
        loadData(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The last row is on screen once the first visible position plus the
                        // number of laid-out rows reaches the total. For example, with 15 rows,
                        // first visible 8 and 7 on screen, 8 + 7 = 15 requests page 2.
                        if ( (visibleItemCount + pastVisibleItems) >= totalItemCount)
                        {
                            // Cleared before the request so that later scroll events in the same
                            // gesture do not ask for the same page again.
                            loading = false;
                            Log.v("RV", "Last Item !");

                            loadData(false);
                        }
                    }
                }
            }
        });

        DeliveryLocationSearchAdapter adapter = new DeliveryLocationSearchAdapter(getActivity(), R.layout.item_delivery_loc_dropdown, currentSearchResults);
        searchTxtV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any edit, including clearing the field, starts over at page 1 and asks for a
                // replacing result instead of an appended one.
                mPage = 1;
                loading = false;
                loadData(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    /**
     * Requests page mPage for the current search text. On HTTP 200 with a body, it replaces the
     * list when is_query is set and appends to it otherwise, then re-enables paging and advances
     * mPage. Any other status, or a failure, changes nothing and leaves loading as the caller set
     * it.
     */
    private void loadData(boolean is_query) {
        String query = searchTxtV.getText().toString();
        // An empty field is sent as a null query.
        if (query.length() == 0) {
            query = null;
        }

        // A newer request replaces the one still pending, whose reply is then dropped.
        if (mCall != null) mCall.cancel();
        mCall = iApiMethods.getDeliveryLocations(mProductPackageId, query, true,
                mSize, mPage);
        mCall.enqueue(new Callback<List<DeliveryLocation>>() {
            @Override
            public void onResponse(Call<List<DeliveryLocation>> call, Response<List<DeliveryLocation>> response) {
                if (response.code() == 200 && response.body() != null) {
                    if (is_query) {
                        recycleViewAdapter.replaceItems(response.body());
                    } else {
                        recycleViewAdapter.addItems(response.body());
                    }
                    // Paging is allowed again only after the page has arrived, and mPage then
                    // points at the page after it.
                    loading = true;
                    mPage += 1;
                }
            }

            @Override
            public void onFailure(Call<List<DeliveryLocation>> call, Throwable t) {

            }
        });
    }

    @Override
    public int getTheme() {
        return R.style.FullscreenDialogTheme;
    }

    /**
     * Callback supplied by the host to receive the tapped location.
     */
    public interface DeliveryLocationInteraction {
        void onDeliveryLocationSelected(DeliveryLocation deliveryLocation);
    }

    /**
     * Drop-down adapter over location names whose filter fetches results from the API instead of
     * filtering locally.
     */
    public class DeliveryLocationSearchAdapter extends ArrayAdapter<DeliveryLocation> {


        private int viewResourceId;

        List<DeliveryLocation> objects;

        public DeliveryLocationSearchAdapter(Context context, int resourceId, List<DeliveryLocation> objects) {
            super(context, resourceId, objects);
            this.viewResourceId = resourceId;
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(viewResourceId, null);
            }
            final DeliveryLocation deliveryLocation = objects.get(position);
            if (deliveryLocation != null) {
                TextView name = v.findViewById(R.id.name);
                if (name != null) {
                    name.setText(deliveryLocation.name);
                }
            }
            return v;
        }

        @Override
        public Filter getFilter() {
            return itemFilter;
        }
        Filter itemFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                if (charSequence == null) {
                    return new FilterResults();
                }
                String query = charSequence.toString();

                mQuery = query;

                try {

                    objects = iApiMethods.getDeliveryLocations(mProductPackageId, query, true,
                            mSize, 1).execute().body();

                    currentSearchResults = objects;

                    recycleViewAdapter.replaceItems(objects);

                    mPage = 2;


                } catch (IOException e) {
                    e.printStackTrace();
                }


                // The result carries a count of 0 and no values.
                FilterResults filterResults = new FilterResults();
                filterResults.count = 0;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The contents are swapped only when the result holds a non-empty list.
                List<DeliveryLocation> filteredList = (List<DeliveryLocation>) filterResults.values;
                if (filteredList != null && filteredList.size() > 0) {
                    clear();
                    addAll(filteredList);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * RecyclerView adapter for the dialog's location rows; loadData either appends to its list or
     * replaces it.
     */
    public class DeliveryLocationRecycleViewAdapter extends RecyclerView.Adapter<DeliveryLocationRecycleViewAdapter.ViewHolder> {

        List<DeliveryLocation> objects;

        public DeliveryLocationRecycleViewAdapter(List<DeliveryLocation> objects) {
            this.objects = objects;
        }

        /**
         * Takes the given list as its own and redraws every row.
         */
        private void replaceItems(List<DeliveryLocation> items) {
            this.objects = items;
            this.notifyDataSetChanged();
        }

        /**
         * Appends after the current last row and notifies only that range; for example, with 15
         * rows and 15 new ones, rows 15 to 29 are inserted.
         */
        private void addItems(List<DeliveryLocation> items) {
            int s = objects.size();
            objects.addAll(items);
            this.notifyItemRangeInserted(s, items.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_delivery_loc_dropdown, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            holder.mItem = objects.get(position);

            holder.nameTxt.setText(holder.mItem.name);

            // The click reads the holder's position at tap time, not the position it was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, a tap neither reports a location nor closes the dialog.
                    if (null != mListener) {

                        mDeliveryLocation = objects.get(holder.getAdapterPosition());
                        mListener.onDeliveryLocationSelected(mDeliveryLocation);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return objects.size();
        }

        /**
         * Caches the row's name view so binding does not look it up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private DeliveryLocation mItem;

            private TextView nameTxt;

            public ViewHolder(View itemView) {
                super(itemView);

                nameTxt = itemView.findViewById(R.id.name);

            }

        }
    }
}
