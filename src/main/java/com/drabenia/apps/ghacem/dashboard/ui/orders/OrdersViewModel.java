/*
 * Holds the orders screen's state as LiveData and fills it from three Retrofit calls: the
 * account's order requests, the detail lines of one request, and cancellation of one request. Each
 * call sets a shared loading flag true when enqueued and false in both callbacks, and publishes
 * its result only on one expected status code, leaving the old value otherwise. setAccount must
 * run before getData, which reads the stored account's id. setValue is safe to call from the
 * callbacks because Retrofit on Android delivers them on the main thread.
 */
package com.drabenia.apps.ghacem.dashboard.ui.orders;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.models.OrderRequestDetails;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersViewModel extends ViewModel {

    private IApiMethods iApiMethods;
    private MutableLiveData<String> mText;
    private MutableLiveData<List<OrderRequest>> mOrderRequests;
    private MutableLiveData<Boolean> mLoadingStatus;
    private MutableLiveData<OrderCancellationResponse> mOrderCancellationResponse;
    private MutableLiveData<List<OrderRequestDetails>> mOrderRequestDetails;
    private Account account;

    public OrdersViewModel() {
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        mText = new MutableLiveData<>();
        mLoadingStatus = new MutableLiveData<>();
        mOrderCancellationResponse = new MutableLiveData<>();
        mOrderRequestDetails = new MutableLiveData<>();
        mOrderRequests = new MutableLiveData<>();
        mText.setValue("This is orders fragment");
    }

    public void setAccount(Account account) {
        this.account = account;
        // Storing the account and fetching at once means every call reloads the list.
        getData();
    }

    public void getData() {
        setLoadingStatus(true);
        // The id is sent as text, e.g. 42 becomes "42".
        iApiMethods.getOrderRequests(account.id + "").enqueue(new Callback<List<OrderRequest>>() {
            @Override
            public void onResponse(Call<List<OrderRequest>> call, Response<List<OrderRequest>> response) {
                setLoadingStatus(false);
                // Only 200 publishes; any other code, or a failure, leaves the previous list in
                // place.
                if (response.code() == 200) {
                    mOrderRequests.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<OrderRequest>> call, Throwable t) {
                setLoadingStatus(false);
            }
        });
    }

    public void getOrderRequestDetails(int order_request_id) {
        setLoadingStatus(true);
        iApiMethods.getOrderRequestDetails(order_request_id + "").enqueue(new Callback<List<OrderRequestDetails>>() {
            @Override
            public void onResponse(Call<List<OrderRequestDetails>> call, Response<List<OrderRequestDetails>> response) {
                setLoadingStatus(false);
                if (response.code() == 200) {
                    mOrderRequestDetails.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<OrderRequestDetails>> call, Throwable t) {
                setLoadingStatus(false);
            }
        });
    }

    public void cancelOrderRequest(Integer order_request_id) {
        setLoadingStatus(true);
        iApiMethods.cancelOrderRequest(order_request_id + "").enqueue(new Callback<OrderRequest>() {
            @Override
            public void onResponse(Call<OrderRequest> call, Response<OrderRequest> response) {
                setLoadingStatus(false);
                // Success is recognised only by 204; a 200 with a body is not treated as a
                // completed cancellation.
                if (response.code() == 204) {
                    OrderCancellationResponse orderCancelResponse = new OrderCancellationResponse(true);
                    mOrderCancellationResponse.setValue(orderCancelResponse);
                }
            }

            @Override
            public void onFailure(Call<OrderRequest> call, Throwable t) {
                setLoadingStatus(false);
            }
        });
    }

    public LiveData<String> getText() {
        return mText;
    }

    public LiveData<List<OrderRequest>> getOrderRequests() {
        return mOrderRequests;
    }

    public LiveData<List<OrderRequestDetails>> getOrderRequestDetails() {
        return mOrderRequestDetails;
    }

    public LiveData<OrderCancellationResponse> getOrderCancellationResponse() {
        return mOrderCancellationResponse;
    }

    public LiveData<Boolean> getLoadingStatus() {
        return mLoadingStatus;
    }

    /**
     * One flag serves all three requests, so when two overlap, the first to finish turns it off
     * while the other is still running.
     */
    private void setLoadingStatus(boolean isLoading) {
        mLoadingStatus.setValue(isLoading);
    }

    /**
     * Carries only whether a cancellation finished; non-static and package-visible, read by the
     * fragment through isCompleted.
     */
    class OrderCancellationResponse{
        private boolean completed;
        public OrderCancellationResponse(boolean completed) {
            this.completed = completed;
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }
    }
}
