/*
 * Customer-side actions for orders, balance, deliveries and statements; CustomerGenerics
 * implements them, and its CreateOrderRequest sends an OrderRequest to the API.
 */
package com.drabenia.apps.ghacem.dist;

import com.drabenia.apps.ghacem.dist.models.OrderRequest;

public interface ICustomer {
    void ViewOrderRequests();

    void UpdateOrderRequest();

    void CreateOrderRequest(OrderRequest orderRequest);

    void CheckOutstandingBalance();

    void CheckDeliveryStatus();

    void RequestDelivery();

    void GetStatement();
}
