/*
 * Lists the stored account's order requests and lets the user pull to reload, open a request in
 * checkout, or cancel one after confirming. Everything flows through OrdersViewModel LiveData
 * observed in onCreateView: the list fills the RecyclerView, the loading flag drives the spinner,
 * a details list becomes an Order for CheckoutActivity, and a completed cancellation triggers a
 * reload. Adapter callbacks reach willViewOrderDetails and cancelOrderRequest, which call into the
 * view model, and their results return through those same observers. Nothing is observed when no
 * account is stored.
 */
package com.drabenia.apps.ghacem.dashboard.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.models.OrderRequestDetails;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.orders.adapters.OrderRequestListAdapter;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OrderRequestListAdapter.OrderRequestListener {

    private OrdersViewModel ordersViewModel;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int account_number;
    private PrefManager prefManager;
    /**
     * The request last chosen in willViewOrderDetails. prepareOrderRequestDetails reads it when
     * the details arrive, so it must be set before the details are fetched, and clears it once
     * checkout is started.
     */
    private OrderRequest mOrderRequest;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to the fragment, so the view model and its last values outlive a recreated view
        // while the fragment lives.
        ordersViewModel =
                ViewModelProviders.of(this).get(OrdersViewModel.class);

        View root = inflater.inflate(R.layout.fragment_orders, container, false);
        mSwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        prefManager = new PrefManager(getActivity());
        Account account = prefManager.getAccountInfo();
        if (account != null) {
            account_number = account.id;
            // setAccount starts a list fetch at once, so each new view with an account reloads the
            // list; a result that lands before the observers attach is still delivered, since
            // LiveData hands its current value to a new observer.
            ordersViewModel.setAccount(account);
            ordersViewModel.getOrderRequests().observe(getViewLifecycleOwner(), orderRequests -> {
                setUpRecyclerView(orderRequests);
            });

            // A details list starts CheckoutActivity only for a request chosen and not yet opened:
            // the view model hands its last list again to each new view (rotation, back stack).
            ordersViewModel.getOrderRequestDetails().observe(getViewLifecycleOwner(), orderRequestDetails -> {
                if (mOrderRequest != null) prepareOrderRequestDetails(orderRequestDetails);
            });

            ordersViewModel.getOrderCancellationResponse().observe(getViewLifecycleOwner(), orderCancellationResponse -> {
                // The LiveData keeps its last response, so a view created after a cancellation
                // receives it again and reloads the list once more.
                prepareOrderCancellationResponse(orderCancellationResponse);
            });

            ordersViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), aBoolean -> {
                // The view model raises this flag for list, details and cancellation calls alike,
                // so any of them shows the spinner.
                mSwipeRefreshLayout.setRefreshing(aBoolean);
            });
        } else {
            // without an account there is nothing to refresh
            mSwipeRefreshLayout.setEnabled(false);
            Toast.makeText(getActivity(), "Please Login To Continue", Toast.LENGTH_SHORT).show();
        }
        return root;
    }

    /**
     * The view model publishes responses only with completed set to true, so a reload follows each
     * confirmed cancellation.
     */
    private void prepareOrderCancellationResponse(OrdersViewModel.OrderCancellationResponse orderCancellationResponse) {
        if (orderCancellationResponse.isCompleted()) {
            ordersViewModel.getData();
        }
    }

    /**
     * Copies each detail line into a Product, wraps the products in an Order tied to the stored
     * account, the current user and mOrderRequest, and starts CheckoutActivity; the details
     * observer ensures mOrderRequest is non-null here.
     */
    private void prepareOrderRequestDetails(List<OrderRequestDetails> orderRequestDetails) {
        Intent intent = new Intent(getActivity(), CheckoutActivity.class);
        Bundle bundle = new Bundle();

        ArrayList<Product> productList = new ArrayList<>();
        for (OrderRequestDetails detail : orderRequestDetails) {
            Product product = new Product();
            product.name = detail.name;
            // If the detail quantities are floating point, the casts drop the fraction, e.g. 2.7
            // becomes 2.
            product.quantity = (int) detail.quantity;
            product.quantity_per_truck = (int) detail.quantity_per_truck;
            product.id = detail.product_id;
            product.selling_price = detail.selling_price;
            productList.add(product);
        }
        Account account = prefManager.getAccountInfo();
        // Returning here skips checkout and leaves mOrderRequest set, so the next details list to
        // arrive still counts as chosen.
        if (account == null) return;

        Order order = new Order("Store Purchase", productList);
        order.account_id = account.id;
        order.user_id = prefManager.getUserId();
        order.order_request_id = mOrderRequest.id;
        order.order_total = mOrderRequest.order_total;
        order.transaction_id = mOrderRequest.transaction_id;
        // The keys "order", "order_request" and "order_status" are what the receiving activity
        // must look up; Order and OrderRequest have to be Serializable to go in the bundle.
        bundle.putSerializable("order", order);
        bundle.putSerializable("order_request", mOrderRequest);
        bundle.putString("order_status", mOrderRequest.order_request_status);
        intent.putExtras(bundle);
        startActivity(intent);
        mOrderRequest = null;
    }

    /**
     * Builds a fresh adapter for every published list, with this fragment as listener so row
     * actions come back to willViewOrderDetails and cancelOrderRequest.
     */
    private void setUpRecyclerView(List<OrderRequest> orderRequests) {
        OrderRequestListAdapter orderRequestListAdapter = new OrderRequestListAdapter(getActivity(),
                orderRequests, this);
        recyclerView.setAdapter(orderRequestListAdapter);
    }

    @Override
    public void onRefresh() {
        // The loading observer stops the swipe spinner once the call ends.
        ordersViewModel.getData();
    }

    @Override
    public void willViewOrderDetails(OrderRequest orderRequest) {
        // A null request clears the choice and fetches nothing.
        mOrderRequest = orderRequest;
        if (orderRequest != null) getOrderRequestDetails(orderRequest.id);
    }

    private void getOrderRequestDetails(Integer id) {
        ordersViewModel.getOrderRequestDetails(id);
    }

    @Override
    public void cancelOrderRequest(OrderRequest orderRequest) {
        // Nothing is sent unless the user taps YES; the outcome returns through the cancellation
        // observer.
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Confirm Order Cancellation")
                .setContentText("Are you sure?")
                .setConfirmButton("YES", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sendCancelRequest(orderRequest.id);
                        sweetAlertDialog.dismiss();
                    }
                })
                .setCancelButton("NO", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }

    private void sendCancelRequest(Integer id) {
        ordersViewModel.cancelOrderRequest(id);
    }

}
