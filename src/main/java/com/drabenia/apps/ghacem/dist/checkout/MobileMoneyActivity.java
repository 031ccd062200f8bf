/*
 * Sends a mobile money payment request for the order received under "order" as soon as the screen
 * is created, and shows the outcome in a status text. It copies five fields from the order into a
 * PaymentRequest, wraps it, and enqueues the call on a Retrofit client. A progress dialog and
 * progress bar stay up until a callback arrives. Only an HTTP 201 reply counts as success. Any
 * other code, or a failed call, leaves a failure message. With no extras or no order, nothing is
 * sent and the layout stays as first shown.
 */
package com.drabenia.apps.ghacem.dist.checkout;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.PaymentRequest;
import com.drabenia.apps.ghacem.dist.models.PaymentRequestWrapper;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileMoneyActivity extends AppCompatActivity {

    private IApiMethods iApiMethods;
    private Order order;
    private TextView statusTxt;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_money);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Drawable icon = getResources().getDrawable(R.mipmap.ic_launcher);
            actionBar.setIcon(icon);
        }

        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        statusTxt = (TextView) findViewById(R.id.status_txt);
        // Retrofit builds the IApiMethods implementation from the shared client; it is needed
        // before the request below.
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order = (Order) bundle.getSerializable("order");
            if (order != null) {
                PaymentRequest paymentRequest = new PaymentRequest();
                paymentRequest.order_request_id = order.order_request_id;
                // This holds the "mobile" mode the checkout screen set before launching this one.
                paymentRequest.payment_mode = order.payment_mode;
                paymentRequest.account_id = order.account_id;
                paymentRequest.user_id = order.user_id;
                paymentRequest.order_total = order.order_total;
                PaymentRequestWrapper paymentRequestWrapper = new PaymentRequestWrapper();
                // The payment goes inside the wrapper's payment field, so the request body nests
                // it one level down.
                paymentRequestWrapper.payment = paymentRequest;

                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.show();
                // enqueue runs the call off the main thread, so onCreate returns at once and the
                // callbacks update the screen later.
                iApiMethods.createMMRequest(paymentRequestWrapper).enqueue(new Callback<ServerResponse>() {
                    @Override
                    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                        // Hiding is wrapped so that an exception here still lets the status text
                        // below be set.
                        try {
                            mProgressBar.setVisibility(View.GONE);
                            progressDialog.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only 201 is success: a 200 reply, for example, falls through to the
                        // sorry message.
                        if (response.code() == 201) {
                            statusTxt.setText("Transaction completed successfully");
                            return;
                        }
                        statusTxt.setText("Sorry your transaction could not be processed at this time");
                    }

                    @Override
                    public void onFailure(Call<ServerResponse> call, Throwable t) {
                        try {
                            mProgressBar.setVisibility(View.GONE);
                            progressDialog.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached when no HTTP response came back at all, so the message points to
                        // connectivity.
                        statusTxt.setText("Please check your internet connection and try again");
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
