/*
 * Carries one payment upload: the order request id, the provider name and an OkHttp request body
 * for the image.
 */
package com.drabenia.apps.ghacem.models;

import java.io.Serializable;

import okhttp3.RequestBody;

public class PaymentRequestPart implements Serializable {
    public int order_request_id;
    public String payment_provider;
    public RequestBody image;

    /**
     * Builds text such as payment={order_request_id=5, payment_provider='x', image=...}, where
     * image is printed through its own toString.
     */
    @Override
    public String toString() {
        return "payment=" +
                "{" +
                "order_request_id=" + order_request_id +
                ", payment_provider='" + payment_provider + '\'' +
                ", image=" + image +
                '}';
    }
}
