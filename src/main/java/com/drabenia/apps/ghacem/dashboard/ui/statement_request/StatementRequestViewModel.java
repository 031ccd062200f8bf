/*
 * Sends a statement request for a date range and reports progress through two LiveData flags that
 * the fragment observes. statementRequest raises the loading flag, enqueues the API call and
 * lowers the flag when the call ends either way; on an HTTP 200 reply the completion flag takes
 * the body's status.
 */
package com.drabenia.apps.ghacem.dashboard.ui.statement_request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.network.StatementEnquiryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatementRequestViewModel extends ViewModel {
    /**
     * Both start with no value, so observers are not called until the first request.
     */
    private MutableLiveData<Boolean> mLoadingStatus;
    private MutableLiveData<Boolean> mStatementRequestCompleted;

    private Account account;
    private IApiMethods iApiMethods;

    public StatementRequestViewModel() {
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        mStatementRequestCompleted = new MutableLiveData<>();
        mLoadingStatus = new MutableLiveData<>();
    }

    public void statementRequest(String start_date, String end_date){
        setLoadingStatus(true);
        // Retrofit on Android runs these callbacks on the main thread, which setValue requires.
        iApiMethods.getStatementReport(start_date, end_date).enqueue(new Callback<StatementEnquiryResponse>() {
            @Override
            public void onResponse(Call<StatementEnquiryResponse> call, Response<StatementEnquiryResponse> response) {
                // Loading is cleared before the result is set, so the fragment first empties the
                // status line and the completion observer then writes its message over it; the
                // reverse order would wipe the message.
                setLoadingStatus(false);
                // Only exactly 200 counts; any other code, including other 2xx codes, just ends
                // loading.
                if (response.code() == 200){
                    mStatementRequestCompleted.setValue(response.body().status);
                }
            }

            @Override
            public void onFailure(Call<StatementEnquiryResponse> call, Throwable t) {
                setLoadingStatus(false);
            }
        });
    }

    public LiveData<Boolean> getLoadingStatus(){
        return mLoadingStatus;
    }
    public LiveData<Boolean> getStatementRequestCompleted(){
        return mStatementRequestCompleted;
    }

    private void setLoadingStatus(boolean isLoading){
        mLoadingStatus.setValue(isLoading);
    }
}
