/*
 * Holds the payments screen's state and runs its three server calls: loading the payment list,
 * requesting a statement and retrying one payment. setAccount stores the account and loads the
 * list at once; every call reads account.id, so setAccount must run before any of them. Each call
 * sets the one shared loading flag true when it starts and false on its reply or failure, whatever
 * other calls are still pending. Results are posted only on 200 replies; other codes and failures
 * post nothing except the loading flag.
 */
package com.drabenia.apps.ghacem.dashboard.ui.payments;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.Payment;
import com.drabenia.apps.ghacem.models.PaymentRetryWrapper;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsViewModel extends ViewModel {
    private Context mContext;
    private Account account;
    private IApiMethods iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
    private MutableLiveData<List<Payment>> mLivePaymentData;
    private MutableLiveData<Boolean> mLoadingStatus;
    /**
     * Raw status string from the retry reply. Each retry starts a new one, so an observer added
     * for it gets no status of an earlier retry.
     */
    private MutableLiveData<String> mPaymentRetryRequestStatus;
    /**
     * True only for a 200 reply whose status equals "sent" ignoring case; false for any other 200
     * reply, including an empty body.
     */
    private MutableLiveData<Boolean> mStatementRequestCompleted;

    /**
     * Every LiveData starts with no value, so observers get nothing until a reply arrives.
     */
    public PaymentsViewModel() {
        mStatementRequestCompleted = new MutableLiveData<>();
        mLivePaymentData = new MutableLiveData<>();
        mLoadingStatus = new MutableLiveData<>();
        mPaymentRetryRequestStatus = new MutableLiveData<>();
    }

    public void setAccount(Context context, Account account) {
        mContext = context;
        this.account = account;
        getData();
    }

    protected void statementRequest() {
        setLoadingStatus(true);
        iApiMethods.getStatementReport(account.id, true).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                setLoadingStatus(false);
                if (response.code() == 200)
                    mStatementRequestCompleted.setValue(response.body() != null && "sent".equalsIgnoreCase(response.body().getStatus()));
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                setLoadingStatus(false);
            }
        });
    }

    protected void getData() {
        setLoadingStatus(true);
        iApiMethods.getPayments(account.id).enqueue(new Callback<List<Payment>>() {
            @Override
            public void onResponse(Call<List<Payment>> call, Response<List<Payment>> response) {
                setLoadingStatus(false);
                // A non-200 reply keeps the previously posted list on screen.
                if (response.code() == 200)
                    mLivePaymentData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<Payment>> call, Throwable t) {
                setLoadingStatus(false);
            }
        });
    }

    protected void retryPayment(Payment payment) {
        PaymentRetryWrapper wrapper = new PaymentRetryWrapper();
        wrapper.payment_id = payment.id;
        // Because the LiveData is replaced, a caller must fetch getPaymentRetryRequestStatus after
        // calling retryPayment; one fetched earlier holds the old object and never receives this
        // reply.
        mPaymentRetryRequestStatus = new MutableLiveData<>();
        setLoadingStatus(true);
        iApiMethods.retryPayment(wrapper).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                setLoadingStatus(false);
                if (response.code() == 200) {
                    ServerResponse sr = response.body();
                    // An empty body posts no status, so no toast follows.
                    if (sr != null)
                        mPaymentRetryRequestStatus.setValue(sr.getStatus());
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                setLoadingStatus(false);
            }
        });
    }

    public LiveData<List<Payment>> getLivePaymentData() {
        return mLivePaymentData;
    }

    public LiveData<Boolean> getLoadingStatus() {
        return mLoadingStatus;
    }

    public LiveData<Boolean> getStatementRequestCompleted() {
        return mStatementRequestCompleted;
    }

    public LiveData<String> getPaymentRetryRequestStatus() {
        return mPaymentRetryRequestStatus;
    }

    /**
     * setValue must run on the main thread; Retrofit on Android delivers these callbacks there, so
     * they can call this directly.
     */
    private void setLoadingStatus(boolean value) {
        mLoadingStatus.setValue(value);
    }
}
