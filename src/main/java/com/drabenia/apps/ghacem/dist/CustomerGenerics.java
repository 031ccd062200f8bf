/*
 * Provides the customer actions on top of the API service and leaves the ICustomerViewHelper
 * callbacks to subclasses. CreateOrderRequest sends the order asynchronously and reports a failed
 * reply or a transport error through onOrderRequestFailed, which CustomerOperations forwards to a
 * screen.
 */
package com.drabenia.apps.ghacem.dist;

import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.models.PaymentOrder;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomerGenerics implements ICustomer, ICustomerViewHelper {
    private PaymentOrder mOrder;
    private int status;

    /**
     * Created from ApiClient's client when each instance is constructed.
     */
    IApiMethods iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

    @Override
    public void ViewOrderRequests() {

    }

    @Override
    public void UpdateOrderRequest() {

    }

    @Override
    public void CreateOrderRequest(OrderRequest orderRequest) {

        iApiMethods.createOrderRequest(orderRequest).enqueue(new Callback<OrderRequest>() {
            @Override
            public void onResponse(Call<OrderRequest> call, Response<OrderRequest> response) {
                // isSuccessful means a 2xx code. Any other code passes the HTTP reason phrase to
                // onOrderRequestFailed, and a successful reply triggers no callback here.
                if (!response.isSuccessful()) onOrderRequestFailed(response.message());
            }

            @Override
            public void onFailure(Call<OrderRequest> call, Throwable t) {
                // A network or conversion error arrives here and its exception message is passed
                // on.
                onOrderRequestFailed(t.getMessage());
            }
        });

    }

    @Override
    public void CheckOutstandingBalance() {

    }

    @Override
    public void CheckDeliveryStatus() {

    }

    @Override
    public void RequestDelivery() {

    }

    @Override
    public void GetStatement() {

    }
}
