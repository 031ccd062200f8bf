/*
 * Fetches the balance report for a date through Retrofit and publishes the outcome in three
 * LiveData fields that CheckBalanceFragment observes. getAccountBalance sets loading to true and
 * queues the call. Either callback sets loading to false, then posts the response body, or null on
 * a non-200 status or a failure. The completed flag is set to true only on a 200 response and is
 * never reset.
 */
package com.drabenia.apps.ghacem.dashboard.ui.balance_enquiry;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.BalanceEnquiryResponse;
import com.drabenia.apps.ghacem.network.IApiMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckBalanceViewModel extends ViewModel {
    private Account account;
    private IApiMethods iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
    private MutableLiveData<Boolean> mBalanceRequestCompleted = new MutableLiveData<>();
    private MutableLiveData<BalanceEnquiryResponse> mBalanceEnquiryResponseLD = new MutableLiveData<>();
    private MutableLiveData<Boolean> mLoadingStatus = new MutableLiveData<>();


    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * The date string is sent as given; the fragment always formats it as dd-MM-yyyy.
     */
    public void getAccountBalance(String desired_date) {
        setLoadingStatus(true);
        // Retrofit on Android delivers callbacks on the main thread, which setValue requires.
        iApiMethods.getBalanceReport(desired_date).enqueue(new Callback<BalanceEnquiryResponse>() {
            @Override
            public void onResponse(Call<BalanceEnquiryResponse> call, Response<BalanceEnquiryResponse> response) {
                setLoadingStatus(false);
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // posts null.
                if (response.code() != 200) {
                    mBalanceEnquiryResponseLD.setValue(null);
                    return;
                }
                mBalanceRequestCompleted.setValue(true);
                mBalanceEnquiryResponseLD.setValue(response.body());
            }

            @Override
            public void onFailure(Call<BalanceEnquiryResponse> call, Throwable t) {
                setLoadingStatus(false);
                mBalanceEnquiryResponseLD.setValue(null);
            }
        });
    }

    public LiveData<Boolean> getLoadingStatus() {
        return mLoadingStatus;
    }

    public LiveData<Boolean> getBalanceRequestCompleted() {
        return mBalanceRequestCompleted;
    }

    public LiveData<BalanceEnquiryResponse> getBalanceEnquiryResponse() {
        return mBalanceEnquiryResponseLD;
    }

    private void setLoadingStatus(boolean status) {
        mLoadingStatus.setValue(status);
    }
}
