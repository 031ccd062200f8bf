/*
 * Shows the result of a payment using the PaymentResponse under "payment_response" and the
 * provider name under "payment_provider", then updates whenever a local "GHACEM_Payment" broadcast
 * arrives while the screen is in the foreground. The first state comes from the response: a
 * description containing "forward" shows a waiting spinner, then a status containing "approved" or
 * "success" shows the matching message, and anything else shows an error. The broadcast's "status"
 * extra goes through the same kind of match. The show methods all write the same text, spinner,
 * icon and Done button.
 */
package com.drabenia.apps.ghacem.dist.checkout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabenia.apps.ghacem.PaymentDelegateActivity;
import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dashboard.AnalyticsActivity;

public class PaymentStatusActivity extends AppCompatActivity {

    private ProgressBar mStatusProgress;
    private TextView mStatusTxt;
    private ImageView mStatusImage;
    private PaymentResponse mPaymentResponse;
    private Button btnDone;
    private String payment_provider;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Payment", "Broadcast Received");
            Bundle bundle = intent.getExtras();
            // A missing status becomes " ", which matches neither word and so leads to showError.
            String status = bundle.getString("status", " ");

            // Matching is case-insensitive and checks "success" before "approved", the reverse of
            // onCreate: a status of "SUCCESS_APPROVED" shows success here but approved there.
            if (status.toLowerCase().contains("success")) {
                showSuccess();
                return;
            }

            if (status.toLowerCase().contains("approved")) {
                showApproved();
                return;
            }

            showError();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_nav_back);

        }
        toolbar.setTitleTextColor(Color.BLACK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        btnDone = (Button) findViewById(R.id.btn_done);
        mStatusImage = (ImageView) findViewById(R.id.status_icon);
        mStatusProgress = (ProgressBar) findViewById(R.id.status_progress);
        mStatusTxt = (TextView) findViewById(R.id.status_txt);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            payment_provider = bundle.getString("payment_provider", null);

            mPaymentResponse = (PaymentResponse) bundle.getSerializable("payment_response");
            // These null checks come before any toLowerCase call, and each null case shows the
            // local error.
            if (mPaymentResponse == null || mPaymentResponse.description == null || mPaymentResponse.status == null) {
                showLocalError();
            } else {
                // The description is checked before the status, so a description of "Forwarded to
                // provider" with status "success" still shows the spinner.
                if (mPaymentResponse.description.toLowerCase().contains("forward")) {
                    showLoading();
                } else if (mPaymentResponse.status.toLowerCase().contains("approved")) {
                    showApproved();
                } else if (mPaymentResponse.status.toLowerCase().contains("success")) {
                    showSuccess();
                } else {
                    showLocalError();
                }
            }
        }

        btnDone.setEnabled(true);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gracefulQuit();
            }
        });
    }

    void gracefulQuit() {
        try {
            Class activityClass = Class.forName(PaymentDelegateActivity.class.getName());
            Activity instance = (Activity) activityClass.newInstance();
            instance.finish();
            activityClass = Class.forName(CheckoutActivity.class.getName());
            instance = (Activity) activityClass.newInstance();
            instance.finish();
            activityClass = Class.forName(AnalyticsActivity.class.getName());
            instance = (Activity) activityClass.newInstance();
            instance.finish();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Always runs, even if the reflective block above threw. It opens the analytics screen,
        // closing an earlier one and the screens above it, and closes this one.
        startActivity(new Intent(this, AnalyticsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    void showError() {
        mStatusTxt.setText("Sorry, unable to process your transaction, please contact your financial institution.");
        mStatusTxt.setTextColor(Color.RED);
        mStatusProgress.setVisibility(View.GONE);
        mStatusImage.setVisibility(View.VISIBLE);
        mStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_fail));
    }

    /**
     * Differs from showError only in its shorter message. onCreate uses this one, while a
     * broadcast failure uses showError.
     */
    void showLocalError() {
        mStatusTxt.setText("Sorry, unable to process your transaction.");
        mStatusTxt.setTextColor(Color.RED);
        mStatusProgress.setVisibility(View.GONE);
        mStatusImage.setVisibility(View.VISIBLE);
        mStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_fail));
    }

    /**
     * The only state that shows the spinner and hides the icon; it also disables Done.
     */
    void showLoading() {
        mStatusTxt.setText("Please wait while your payment is being processed");
        mStatusTxt.setTextColor(Color.parseColor("#777777"));
        mStatusProgress.setVisibility(View.VISIBLE);
        mStatusImage.setVisibility(View.GONE);
        btnDone.setEnabled(false);
    }

    void showSuccess() {
        // For a payswitch provider only the text changes, so the spinner, icon, color and button
        // keep whatever state came before, such as the loading spinner.
        if (payment_provider != null && payment_provider.contains("payswitch")) {
            mStatusTxt.setText("Please approve the transaction to continue");
            return;
        }
        mStatusTxt.setText("Your payment has been processed successfully.");
        mStatusTxt.setTextColor(Color.parseColor("#444444"));
        mStatusProgress.setVisibility(View.GONE);
        mStatusImage.setVisibility(View.VISIBLE);
        mStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_done));
        btnDone.setEnabled(true);
    }

    void showApproved() {
        mStatusTxt.setText("Your payment has been approved successfully.");
        mStatusTxt.setTextColor(Color.parseColor("#444444"));
        mStatusProgress.setVisibility(View.GONE);
        mStatusImage.setVisibility(View.VISIBLE);
        mStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_done));
        btnDone.setEnabled(true);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume means broadcasts reach this screen only while it is in the
        // foreground; onPause removes the receiver again.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("GHACEM_Payment"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // onStop repeats the unregister that onPause already did; the try keeps a failing
            // unregister from escaping the lifecycle call.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
