/*
 * Fetches two dashboard summaries for one account from the server and publishes them as LiveData
 * for a view to observe. setAccount is the only entry point: a null account sets the status to 401
 * and fetches nothing, otherwise it starts both requests on the shared IApiMethods client using
 * the stored account's id. Only the account-summary request drives the status code (its HTTP code
 * on reply, -1 on network failure). The epoch-summary request only fills its own data on a 200
 * reply and logs failures.
 */
package com.drabenia.apps.ghacem.dashboard.ui.overview;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drabenia.apps.ghacem.dashboard.ui.overview.models.EpochSummary;
import com.drabenia.apps.ghacem.dashboard.ui.overview.models.MetaOverview;
import com.drabenia.apps.ghacem.dashboard.ui.overview.models.MetaRequest;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OverviewViewModel extends ViewModel {

    /**
     * One Retrofit service built from the simple client and shared by both requests.
     */
    private IApiMethods iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
    private Account account;

    private MutableLiveData<MetaOverview> mOverview;
    private MutableLiveData<EpochSummary> mEpochSummary;
    private MutableLiveData<String> mText;
    /**
     * Holds 0 before any reply, 401 when setAccount got null, the HTTP code of the account-summary
     * reply, or -1 when that request failed to run.
     */
    private MutableLiveData<Integer> mStatusCode;

    public OverviewViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is overview fragment");

        mStatusCode = new MutableLiveData<>();
        mStatusCode.setValue(0);

        mOverview = new MutableLiveData<>();
        mEpochSummary = new MutableLiveData<>();
    }

    public void setAccount(Account account) {
        this.account = account;
        if (this.account == null) {
            mStatusCode.setValue(401);
            return;
        }
        // Both calls are enqueued at once and run in parallel, so either reply may arrive first;
        // observers must not assume the meta data comes before the epoch data.
        getMetaData();
        getEpochSummaryData();

    }

    private void getEpochSummaryData() {
        MetaRequest metaRequest = new MetaRequest(account.id);
        iApiMethods.getEpochSummary(metaRequest).enqueue(new Callback<EpochSummary>() {
            @Override
            public void onResponse(Call<EpochSummary> call, Response<EpochSummary> response) {
                // Any other code leaves the previous summary (or none) in place and sets no
                // status.
                if (response.code() == 200)
                    mEpochSummary.setValue(response.body());
            }

            @Override
            public void onFailure(Call<EpochSummary> call, Throwable t) {
                Log.d("DashboardEpochOverview", String.valueOf(t.getMessage()));
            }
        });
    }

    private void getMetaData() {
        MetaRequest metaRequest = new MetaRequest(account.id);
        iApiMethods.getAccountSummary(metaRequest).enqueue(new Callback<MetaOverview>() {
            @Override
            public void onResponse(Call<MetaOverview> call, Response<MetaOverview> response) {
                // The status is set before the body, so a status observer sees 200 before the meta
                // data observer fires.
                mStatusCode.setValue(response.code());
                if (response.code() == 200)
                    mOverview.setValue(response.body());
            }

            @Override
            public void onFailure(Call<MetaOverview> call, Throwable t) {
                Log.d("DashboardOverview", String.valueOf(t.getMessage()));
                // -1 marks a request that never got an HTTP reply, apart from every real status
                // code.
                mStatusCode.setValue(-1);
            }
        });
    }

    public LiveData<String> getText() {
        return mText;
    }

    public LiveData<Integer> getStatusCode() {
        return mStatusCode;
    }

    public LiveData<MetaOverview> getMeta() {
        return mOverview;
    }

    public LiveData<EpochSummary> getEpochSummary() {
        return mEpochSummary;
    }
}
