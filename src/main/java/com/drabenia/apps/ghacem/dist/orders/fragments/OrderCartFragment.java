/*
 * Runs the order-cart screen. It loads the packages and depots offered for the payload's product
 * package, lets the user add packages to the adapter, and turns the cart into an order request.
 * Data comes from the server into packages and the adapter, then goes back out through proceed()
 * into mPayload.order_request_details, which is posted inside a wrapper. After a 201 response the
 * created request is held in orderRequestResponse, AwaitOrderRequestDetails waits three seconds,
 * and getOrderRequestDetails builds an Order and opens CheckoutActivity. The alertDialog field is
 * reused by the confirmation, depot-error and waiting dialogs, so whichever was assigned last is
 * the one later hidden.
 */
package com.drabenia.apps.ghacem.dist.orders.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.cart.adapter.OrderCartItemListAdapter;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.models.OrderRequestDetails;
import com.drabenia.apps.ghacem.dist.models.OrderRequestPayload;
import com.drabenia.apps.ghacem.dist.models.Package;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.models.ProductPayload;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.models.AccountLiftingDiscount;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.network.OrderRequestPayloadWrapper;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class OrderCartFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OrderCartItemListAdapter.CartAdapterCallbacks {

    private static final String TAG = "OrderCartFragment";
    /**
     * Bundle key under which newInstance stores the serialized payload and onCreate reads it back.
     */
    public static final String ARG_PAYLOAD = "payload";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Packages offered for the current product package. Each successful fetch replaces this list,
     * and the add button hands it to the bottom sheet. It can become null when a 200 response has
     * no body.
     */
    private List<Package> packages;
    private RecyclerView mRecyclerView;
    private OrderCartItemListAdapter adapter;
    /**
     * Order payload from the arguments. Its product_package_id and account_lifting_discount_id
     * drive the package fetch and the adapter, and proceed() writes the cart lines into it.
     */
    private OrderRequestPayload mPayload;
    private IApiMethods iApiMethods;
    private ProgressDialog mProgressDialog;
    private View fab;
    private OnFragmentInteractionListener mListener;
    private TextView totalText;
    /**
     * Order request returned on creation. It is set on a 201 response and read later for its id
     * and to carry depot data to checkout.
     */
    private OrderRequest orderRequestResponse;
    private View emptyCartMessage;
    /**
     * Single slot shared by every SweetAlert dialog this fragment shows; each new dialog replaces
     * the reference to the previous one.
     */
    private SweetAlertDialog alertDialog;
    /**
     * Depots fetched for the order, passed to the adapter only when the list is non-empty.
     */
    private List<AccountLiftingDiscount> mDepots;
    private Button proceedBtn;

    public OrderCartFragment() {
        // Required empty public constructor
    }

    /**
     * Only factory that sets ARG_PAYLOAD. Creating the fragment any other way leaves mPayload
     * null, and onCreateView then fails when it reads the payload's fields.
     */
    public static OrderCartFragment newInstance(OrderRequestPayload payload) {
        OrderCartFragment fragment = new OrderCartFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAYLOAD, payload);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPayload = (OrderRequestPayload) getArguments().getSerializable(ARG_PAYLOAD);
        }
    }

    /**
     * Builds the views with the add button, empty-cart message and proceed button hidden; they
     * appear only after depots load or a package is added. The server fetch starts last, after the
     * adapter exists, because its callbacks update the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_cart, container, false);

        fab = view.findViewById(R.id.fab_add_product);
        fab.setOnClickListener(this);
        fab.setVisibility(View.GONE);

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle("Order");
        mProgressDialog.setMessage("Processing, please wait...");

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        emptyCartMessage = view.findViewById(R.id.product_cart_rational);
        emptyCartMessage.setVisibility(View.GONE);

        totalText = view.findViewById(R.id.total);

        packages = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        view.findViewById(R.id.checkout).setOnClickListener(this);
        proceedBtn = view.findViewById(R.id.proceed_btn);
        proceedBtn.setOnClickListener(this);
        proceedBtn.setVisibility(View.GONE);

        // Needs mPayload from the arguments. The adapter gets the payload's package and discount
        // ids and reports total changes back through the callbacks this fragment implements.
        adapter = new OrderCartItemListAdapter(getActivity(), mPayload.product_package_id, mPayload.account_lifting_discount_id);
        adapter.setAdapterListener(this);
        mRecyclerView.setAdapter(adapter);

        // Starts from the adapter's total for the still-empty cart; onTotalChanged later rewrites
        // the text the same way.
        totalText.setText("₵ ");
        totalText.append(String.valueOf(adapter.getTotal()));

        getProducts();

        return view;
    }

    /**
     * Forwards a URI to the host only while attached, because mListener is null before onAttach
     * and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching throws and the fragment cannot
        // be used.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void onNextToCheckoutClick(OrderRequestPayload payload);
    }

    /**
     * Fetches packages for the payload's product package and chains getDepots only on HTTP 200, so
     * the add button stays hidden until both calls succeed. Any other status, or a failure, just
     * stops the refresh spinner and keeps the previous packages.
     */
    private void getProducts() {
        mSwipeRefreshLayout.setRefreshing(true);
        iApiMethods.getStorePackages(mPayload.product_package_id + "").enqueue(new Callback<List<Package>>() {
            @Override
            public void onResponse(Call<List<Package>> call, Response<List<Package>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    packages = response.body();
                    getDepots();
                }
            }

            @Override
            public void onFailure(Call<List<Package>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Requests depots of type "depot". On 200 the empty-cart message and add button are shown even
     * if no depots came back, and an empty or null list leaves the adapter's depots untouched. A
     * failure is ignored, which leaves the add button hidden.
     */
    private void getDepots() {
        iApiMethods.getDepotsForOrder("depot").enqueue(new Callback<List<AccountLiftingDiscount>>() {
            @Override
            public void onResponse(Call<List<AccountLiftingDiscount>> call, Response<List<AccountLiftingDiscount>> response) {
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    mDepots = response.body();
                    if (mDepots != null && mDepots.size() > 0) {
                        adapter.setDepots(mDepots);
                    }
                    emptyCartMessage.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AccountLiftingDiscount>> call, Throwable t) {

            }
        });
    }

    /**
     * The order request is returns a response with a payload
     * containing the id of the created order request
     * The order request details will be fetched using the id returned
     *
     * @param orderRequestId int the order request from which the details
     *                       can be obtained from
     */
    private void getOrderRequestDetails(final int orderRequestId, final String order_status) {
        iApiMethods.getOrderRequestDetails(orderRequestId + "").enqueue(new Callback<List<OrderRequestDetails>>() {
            @Override
            public void onResponse(Call<List<OrderRequestDetails>> call, Response<List<OrderRequestDetails>> response) {
                // The dialog hidden here is whatever alertDialog holds, normally the waiting
                // dialog from AwaitOrderRequestDetails. The try block covers a null or stale
                // reference.
                try {
                    alertDialog.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A cart left (back, or the screen rotated) while the details were awaited has no
                // activity to open checkout from; the order request is in the order request list.
                if (getActivity() == null) return;
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    Intent intent = new Intent(getActivity(), CheckoutActivity.class);
                    Bundle orderBundle = new Bundle();
                    float total = 0;
                    // The total comes from the _meta_total_order_request response header, not from
                    // summing the lines. A missing or non-numeric header throws, which ends the
                    // hosting activity instead of opening checkout.
                    try {
                        Headers headers = response.headers();
                        Log.w("HeadersX", headers.toString());
                        total = Float.valueOf(headers.get("_meta_total_order_request"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                        Log.e("HeaderParseErr", ex.getMessage());
                        getActivity().finish();
                        return;
                    }

                    ArrayList<Product> products = new ArrayList<>();
                    List<OrderRequestDetails> list = response.body();
                    // A 200 with no body also closes the activity without opening checkout.
                    if (list == null) {
                        Log.e("777", "orderRequestDetailsList is null");
                        getActivity().finish();
                        return;
                    }
                    Log.e("777", "orderRequestDetailsList is ok");
                    for (OrderRequestDetails details : list) {
                        Product product = new Product();
                        product.name = details.name;
                        // The cast narrows the quantity to int, so any fractional part is dropped;
                        // for example, 2.5 becomes 2.
                        product.quantity = (int) details.quantity;
                        product.id = details.product_id;
                        product.selling_price = details.selling_price;
                        product.price = details.price;
                        product.quantity_per_truck = details.quantity_per_truck;
                        product.package_id = details.package_id;
                        products.add(product);
                    }
                    PrefManager manager = new PrefManager(getActivity());
                    Account account = manager.getAccountInfo();
                    // Without saved account info the method stops here; the activity stays open
                    // and checkout is not started.
                    if (account == null) {
                        Log.e("777", "account is null");
                        return;
                    }
                    Order order = new Order("Store Purchase", products);
                    order.account_id = account.id;
                    order.user_id = manager.getUserId();
                    order.order_request_id = orderRequestId;
                    order.order_total = total;

                    orderBundle.putSerializable("order", order);
                    orderBundle.putString("order_status", order_status);
                    // Depot id and name are copied from the payload onto the created request so
                    // that checkout receives them with it.
                    orderRequestResponse.account_lifting_discount_id = mPayload.account_lifting_discount_id;
                    orderRequestResponse.depot_name = mPayload.depot_name;
                    orderBundle.putSerializable("order_request", orderRequestResponse);
                    intent.putExtras(orderBundle);
                    startActivity(intent);
                    Log.w("777", "details okay");
                    // The cart activity is finished after checkout starts, so going back from
                    // checkout does not return to this cart.
                    getActivity().finish();
                }
            }

            // On a network failure only the dialog is hidden, and the user stays on the cart.
            @Override
            public void onFailure(Call<List<OrderRequestDetails>> call, Throwable t) {
                try {
                    alertDialog.hide();
                } catch (Exception e) {
                    Log.e("777", "Message: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getProducts();
    }

    int selectedPackageCount = 0;

    /**
     * When a product is selected
     * from the bottom sheet
     *
     * @param mPackage Package the product selected
     */
    public void onProductSelected(com.drabenia.apps.ghacem.dist.models.Package mPackage) {
        selectedPackageCount++;
        // Adds a copy of the chosen package rather than the list's instance. The copy starts at
        // quantity 1, with quantity_per_truck fixed at 850 whatever the source package says.
        Package selected = new Package();
        selected.id = mPackage.id;
        selected.name = mPackage.name;
        selected.quantity = 1f;
        selected.product_id = mPackage.product_id;
        selected.image_url = mPackage.image_url;
        selected.price = mPackage.price;
        selected.quantity_per_truck = 850;
        selected.uom = mPackage.uom;
        selected.self_lift_depot_location_required = mPackage.self_lift_depot_location_required;
        adapter.addPackage(selected);

        // Scrolls to the new last row. The proceed button becomes visible only once something has
        // been added.
        mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        emptyCartMessage.setVisibility(View.GONE);
        Log.i(TAG, "product added");
        proceedBtn.setVisibility(View.VISIBLE);
    }

    private void productDetails() {

    }

    /**
     * Copies each cart line into a ProductPayload. When the payload has no lifting-discount id,
     * the first line that needs a self-lift depot but has no outlet shows an error and returns
     * false. That happens before mPayload is touched, so the previous order_request_details
     * remain. An empty cart returns true with an empty list.
     */
    private boolean proceed() {
        ArrayList<ProductPayload> productPayloads = new ArrayList<>();
        List<Package> pkgs = adapter.getProducts();

        for (Package p : pkgs) {
            ProductPayload productPayload = new ProductPayload();
            productPayload.product_id = p.product_id;
            productPayload.quantity = p.quantity;
            productPayload.name = p.name;
            productPayload.price = p.price;
            productPayload.package_id = p.id;
            productPayload.quantity_per_truck = p.quantity_per_truck;
            productPayload.outlet_id = p.outlet_id;
            productPayload.delivery_location_id = p.delivery_location_id;
            productPayload.transport_inclusive = p.transport_inclusive;
            productPayloads.add(productPayload);

            if (mPayload.account_lifting_discount_id == null && p.self_lift_depot_location_required && p.outlet_id == null) {
                alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Order Request")
                        .setContentText("You need to select depot for " + p.name)
                        .setConfirmText("Ok");
                alertDialog.show();
                return false;
            }
        }

        mPayload.order_request_details = productPayloads;

        return true;
    }

    @Override
    public void onClick(View component) {
        switch (component.getId()) {
            case R.id.fab_add_product:
                // The bottom sheet opens only after packages have loaded with at least one entry;
                // otherwise the tap does nothing.
                if (packages != null && packages.size() > 0) {
                    PackageTypeListDialogFragment.newInstance(packages)
                            .show(getFragmentManager(), "product_list");
                }
                break;

            case R.id.proceed_btn:
                // Confirmation is offered only while the fragment is attached to its host.
                if (mListener != null) {
                    alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Confirm Order Request")
                            .setContentText("Are you sure you want to proceed?")
                            .setConfirmText("Yes")
                            .setCancelText("Cancel")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // A missing depot stops here, and the depot error is now the
                                    // dialog held in alertDialog.
                                    if (!proceed()) {
                                        return;
                                    }
                                    // The wrapper is built after proceed() so that it carries the
                                    // fresh order_request_details.
                                    final OrderRequestPayloadWrapper wrapper = new OrderRequestPayloadWrapper(mPayload);
                                    // The confirmation dialog itself turns into the progress
                                    // dialog, and later into the error display if the request
                                    // fails.
                                    sDialog.setTitleText("Processing Order Request")
                                            .setContentText("Please wait!")
                                            .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

                                    Log.i("order_request_payload", new Gson().toJson(wrapper));

                                    iApiMethods.createNewOrderRequest(wrapper)
                                            .enqueue(new Callback<OrderRequest>() {
                                                @Override
                                                public void onResponse(Call<OrderRequest> call, Response<OrderRequest> response) {
                                                    switch (response.code()) {
                                                        // On 201 the order request exists. Its details are
                                                        // fetched after a delay by AwaitOrderRequestDetails.
                                                        // The confirmation dialog is hidden even when the
                                                        // body is null or the cart was left, and in that
                                                        // case nothing further happens.
                                                        case HttpsURLConnection.HTTP_CREATED:
                                                            orderRequestResponse = response.body();
                                                            if (orderRequestResponse != null && getActivity() != null) {
                                                                new AwaitOrderRequestDetails().execute();
                                                            }
                                                            sDialog.hide();
                                                            break;

                                                        case HttpsURLConnection.HTTP_INTERNAL_ERROR:
                                                            sDialog.setContentText("Server could not create your request")
                                                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                            break;

                                                        case HttpsURLConnection.HTTP_NOT_FOUND:
                                                            sDialog.setContentText("Authentication Problem!")
                                                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                            break;

                                                        default:
                                                            // The status is appended in decimal after the 0x
                                                            // text, so a 403 displays as 0x403.
                                                            sDialog.setContentText("An Unknown error occurred with code 0x" + response.code())
                                                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                    }

                                                }

                                                @Override
                                                public void onFailure(Call<OrderRequest> call, Throwable t) {
                                                    Log.e("Network error", "" + t.getMessage());
                                                    sDialog.setContentText("Network Error!")
                                                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                }
                                            });
                                }
                            });
                    alertDialog.show();
                }
                break;

            default:
        }
    }

    /**
     * Modifies the quantity on the item view
     * as the arrows are clicked
     *
     * @param editText EditText quantity field
     * @param by       how much to increment the value by
     * @param price    unused
     */
    private void modifyEditText(EditText editText, int by, int price) {
        // Parses the field as an int, so empty or non-numeric text throws NumberFormatException.
        // Results at or below zero show as 0; for example, 1 with by = -2 gives -1 and displays 0.
        int q = Integer.valueOf(editText.getText().toString());
        q += by;
        if (q <= 0) {
            editText.setText("0");
        } else {
            editText.setText(String.valueOf(q));
        }
    }

    @Override
    public void onTotalChanged(float newPrice) {
        // The text is reset and then appended, so it reads the cedi sign followed by the float;
        // for example, 1250.5 shows as ₵ 1250.5.
        totalText.setText("₵ ");
        totalText.append(String.valueOf(newPrice));
    }

    @Override
    public void onPackageChangeRequest() {
        // The sheet does not read the count argument. It lists whatever static package list the
        // last newInstance(List) stored, or nothing if none was stored.
        PackageTypeListDialogFragment.newInstance(5).show(getFragmentManager(), "package-dialog");
    }

    /**
     * Delays the details fetch by three seconds off the main thread while a progress dialog stays
     * on screen. execute() is called only when orderRequestResponse is non-null.
     */
    private class AwaitOrderRequestDetails extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // requireActivity throws if the fragment has been detached by the time this runs.
            alertDialog = new SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("Order Request")
                    .setContentText("Retrieving order request info, Please wait!");
            alertDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the delay. This is the only caller of
            // getOrderRequestDetails, so the status passed to checkout is always pending.
            getOrderRequestDetails(orderRequestResponse.id, "pending");
            super.onPostExecute(aVoid);
        }
    }
}
