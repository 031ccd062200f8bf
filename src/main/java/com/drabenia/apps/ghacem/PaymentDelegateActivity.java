package com.drabenia.apps.ghacem;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.dist.checkout.PaymentResponse;
import com.drabenia.apps.ghacem.dist.checkout.PaymentStatusActivity;

import paymentgateway.PaymentGateway;

/**
 * Goes through the provider's checkout page at the "checkout_url" extra, then opens the payment
 * status screen with the outcome and returns RESULT_OK to the caller when it was paid,
 * RESULT_CANCELED otherwise.
 */
public class PaymentDelegateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        PaymentResponse response = (PaymentResponse) extras.getSerializable("payment_response");
        if (response == null) response = new PaymentResponse();
        boolean paid = "paid".equals(PaymentGateway.checkout(extras.getString("checkout_url")));
        response.status = paid ? "success" : "unpaid";
        response.description = paid ? "The payment was completed" : "The payment was not completed";
        startActivity(new Intent(this, PaymentStatusActivity.class)
                .putExtra("payment_response", response)
                .putExtra("payment_provider", extras.getString("payment_provider")));
        setResult(paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
