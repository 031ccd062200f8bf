/*
 * Holds an OrderRequestPayload under an order_request field as the body for createNewOrderRequest.
 * The no-argument constructor leaves that field null.
 */
package com.drabenia.apps.ghacem.network;

import com.drabenia.apps.ghacem.dist.models.OrderRequestPayload;

public class OrderRequestPayloadWrapper {
    public OrderRequestPayload order_request;

    public OrderRequestPayloadWrapper(OrderRequestPayload order_request) {
        this.order_request = order_request;
    }

    public OrderRequestPayloadWrapper() {
    }
}
