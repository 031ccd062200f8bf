/*
 * Fetches one payment's details from the server, displays them, and lets the user ask the server
 * to retry that payment. onCreate binds every view and reads "payment_id" from the launching
 * intent. It starts getPaymentDetail only when that id is positive, and the verify button calls
 * retryPayment under the same check. Both requests run asynchronously through Retrofit's enqueue
 * and show the progress bar until either callback fires. Their callbacks write into views bound in
 * onCreate, so the binding has to happen before either request starts.
 */
package com.drabenia.apps.ghacem.dist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.adapters.UrlImagesAdapter;
import com.drabenia.apps.ghacem.dist.models.PaymentDetail;
import com.drabenia.apps.ghacem.models.PaymentRetryWrapper;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentDetailActivity extends AppCompatActivity {
    /**
     * Stays 0 when the intent has no extras or no "payment_id" key, because Bundle.getInt defaults
     * to 0; both requests are then skipped.
     */
    private int payment_id;
    private RecyclerView mRecyclerView;
    private TextView amountTxt;
    private TextView paymentModeTxt;
    private TextView paymentProviderTxt;
    private TextView paymentStatusTxt;
    private TextView paymentTypeTxt;
    private TextView amountApprovedTxt;
    private TextView paymentRefTxt;
    private TextView transactionIDTxt;
    private View imagesLayout;
    private TextView statusTxt;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A grid with one row laid out horizontally, so the payment images scroll sideways in a
        // single strip.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        amountTxt = (TextView) findViewById(R.id.amount);
        amountApprovedTxt = (TextView) findViewById(R.id.amount_approved);
        paymentStatusTxt = (TextView) findViewById(R.id.payment_status);
        paymentModeTxt = (TextView) findViewById(R.id.payment_mode);
        paymentRefTxt = (TextView) findViewById(R.id.payment_reference);
        paymentProviderTxt = (TextView) findViewById(R.id.payment_provider);
        paymentTypeTxt = (TextView) findViewById(R.id.payment_type);
        transactionIDTxt = (TextView) findViewById(R.id.transaction_id);
        imagesLayout = findViewById(R.id.images_layout);

        statusTxt = (TextView) findViewById(R.id.status);
        progressBar = findViewById(R.id.progress_bar);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            payment_id = extras.getInt("payment_id");
        }

        // A zero or negative id means there is nothing to look up, so no request is sent.
        if (payment_id > 0) {
            getPaymentDetail();
        }

        // Retries use the same id that loaded the details, so a missing id also makes this button
        // do nothing.
        findViewById(R.id.btn_verify_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payment_id > 0) {
                    retryPayment(payment_id);
                }
            }
        });
    }

    /**
     * Sends payment_id as a string, e.g. 42 becomes "42". Only a 200 response with a non-null body
     * reaches displayPaymentDetail. Any other code, or a network failure, leaves the views showing
     * the layout defaults. The progress bar is hidden in both callbacks, so it stops either way.
     */
    private void getPaymentDetail() {
        IApiMethods service = ApiClient.getSimpleClient().create(IApiMethods.class);
        this.setLoadingStatus(true);
        Call<PaymentDetail> out = service.getPaymentDetail(payment_id + "");
        out.enqueue(new Callback<PaymentDetail>() {
            @Override
            public void onResponse(Call<PaymentDetail> call, Response<PaymentDetail> response) {
                setLoadingStatus(false);
                int status = response.code();
                if (status == 200) {
                    //success
                    PaymentDetail response_body = response.body();

                    if (response_body != null) {
                        displayPaymentDetail(response_body);
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentDetail> call, Throwable t) {
                setLoadingStatus(false);
            }
        });
    }

    /**
     * The image section is visible only when the array holds at least one URL; a null or empty
     * array hides it. The two amounts are always written through String.valueOf. The text fields
     * are written only when non-null, so a null value keeps whatever text the layout already had.
     */
    private void displayPaymentDetail(PaymentDetail paymentDetail) {
        if (paymentDetail.images != null && paymentDetail.images.length > 0) {
            imagesLayout.setVisibility(View.VISIBLE);
            UrlImagesAdapter adapter = new UrlImagesAdapter(this, paymentDetail.images);
            mRecyclerView.setAdapter(adapter);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        amountApprovedTxt.setText(String.valueOf(paymentDetail.amount_approved));
        amountTxt.setText(String.valueOf(paymentDetail.amount_paid));
        if (paymentDetail.transaction_id != null) {
            transactionIDTxt.setText(paymentDetail.transaction_id);
        }
        if (paymentDetail.payment_mode != null) {
            paymentModeTxt.setText(paymentDetail.payment_mode);
        }
        if (paymentDetail.payment_type != null) {
            paymentTypeTxt.setText(paymentDetail.payment_type);
        }

        if (paymentDetail.payment_status != null) {
            paymentStatusTxt.setText(paymentDetail.payment_status);
        }

        if (paymentDetail.payment_reference != null) {
            paymentRefTxt.setText(paymentDetail.payment_reference);
        }

        if (paymentDetail.payment_provider != null) {
            paymentProviderTxt.setText(paymentDetail.payment_provider);
        }

    }

    /**
     * Posts a PaymentRetryWrapper carrying just the id and shows the server's message in
     * statusTxt. Unlike getPaymentDetail, this does not check the status code. Retrofit leaves
     * body() null for non-2xx responses, though, so only a successful response with a body changes
     * the text.
     */
    protected void retryPayment(int payment_id) {
        PaymentRetryWrapper wrapper = new PaymentRetryWrapper();

        wrapper.payment_id = payment_id;
        this.setLoadingStatus(true);
        IApiMethods apiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        Call<ServerResponse> call = apiMethods.retryPayment(wrapper);

        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                setLoadingStatus(false);

                ServerResponse server_response = response.body();

                if (server_response != null) {
                    statusTxt.setText(server_response.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                setLoadingStatus(false);
                // Reached on network or conversion errors, so a fixed message replaces any earlier
                // server text.
                statusTxt.setText("There was a problem contacting the server please retry agaain later");
            }
        });
    }

    /**
     * true shows the progress bar. false sets it to GONE, so it also stops taking layout space.
     */
    private void setLoadingStatus(boolean b) {
        if (b) {
           progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

}
