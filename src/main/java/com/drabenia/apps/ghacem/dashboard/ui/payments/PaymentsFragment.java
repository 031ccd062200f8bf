/*
 * Shows the signed-in account's payments in a list with pull-to-refresh, a statement request
 * button, tap to open details and long press to retry a payment. The account comes from
 * PrefManager; only when one is stored does the fragment hand it to the view model and subscribe
 * to the list, loading flag and statement result. All view-model replies arrive through LiveData:
 * each new list replaces the adapter, and the single loading flag drives the refresh spinner for
 * every request. A long press issues a retry, subscribes to that retry's status and reloads the
 * list in the same call.
 */
package com.drabenia.apps.ghacem.dashboard.ui.payments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.PaymentDetailActivity;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.Payment;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.List;

public class PaymentsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PaymentsAdapter.PaymentsListItemInteraction {

    private PaymentsViewModel paymentsViewModel;
    private PrefManager prefManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model and its fetched data outlive a recreated
        // view.
        paymentsViewModel = ViewModelProviders.of(this).get(PaymentsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_payments, container, false);
        mSwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        prefManager = new PrefManager(getActivity());
        Account acc = prefManager.getAccountInfo();
        // With no stored account nothing is loaded, the statement button gets no click handler and
        // no observers are registered.
        if (acc != null) {
            paymentsViewModel.setAccount(getContext(), acc);
            root.findViewById(R.id.btn_statement).setOnClickListener(this::onStatementRequest);
            // Observers use the view's lifecycle, so they stop when the view is destroyed and are
            // added again on the next onCreateView.
            paymentsViewModel.getLivePaymentData().observe(getViewLifecycleOwner(), this::preparePaymentsData);
            // The spinner follows one shared flag, so it also shows during statement and retry
            // requests, not only list loads.
            paymentsViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), isLoading -> mSwipeRefreshLayout.setRefreshing(isLoading));
            paymentsViewModel.getStatementRequestCompleted().observe(getViewLifecycleOwner(), this::onStatementRequestCompleted);
        }


        return root;
    }

    private void onStatementRequest(View view) {
        paymentsViewModel.statementRequest();
    }

    /**
     * False comes from a 200 reply whose status is not "sent" or whose body is null; non-200
     * replies and network failures post nothing, so no dialog appears for them.
     */
    private void onStatementRequestCompleted(boolean state) {
        if (state) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Statement Request")
                    .setContentText("We have sent your statement to your email")
                    .show();
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Statement Request")
                    .setContentText("Sorry, there was an error processing your request, please try again later")
                    .show();
        }
    }

    /**
     * A new adapter is built for every list posted, so the whole list is rebound rather than
     * updated in place.
     */
    private void preparePaymentsData(List<Payment> payments) {
        PaymentsAdapter adapter = new PaymentsAdapter(payments, this);
        recyclerView.setAdapter(adapter);

    }

    private void showPaymentRetryResponse(String status) {
        // Lowercased before comparing, so "SUCCESS" and "Success" both count; a null status shows
        // the failure toast.
        if (status != null && status.toLowerCase().equals("success")) {
            Toast.makeText(getActivity(), "Payment Verification Completed", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "Unable to verify payment", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the list; the spinner stops when the loading flag turns false on
        // the reply or failure.
        paymentsViewModel.getData();
    }

    @Override
    public void onItemLongPressed(Payment payment) {
        // Retry, observe and reload are all issued at once. The reload does not wait for the retry
        // reply. The status observed is this retry's own, which retryPayment starts empty.
        paymentsViewModel.retryPayment(payment);
        // The fragment itself, not its view, is the lifecycle owner here, so this observer stays
        // active while the fragment lives.
        paymentsViewModel.getPaymentRetryRequestStatus().observe(this, this::showPaymentRetryResponse);
        paymentsViewModel.getData();
    }

    @Override
    public void onItemPressed(Payment payment) {
        Intent intent = new Intent(getActivity(), PaymentDetailActivity.class);
        // PaymentDetailActivity reads the payment under the "payment_id" extra key, so both sides
        // must use the same key.
        intent.putExtra("payment_id", payment.id);
        startActivity(intent);
    }
}
