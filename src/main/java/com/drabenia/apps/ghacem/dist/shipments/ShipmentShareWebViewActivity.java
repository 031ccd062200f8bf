/*
 * Fetches a share URL for the shipment id given in the intent and shows that page in a WebView. A
 * floating button opens the tracking screen for the same id. onCreate reads the id and calls
 * getShipmentUrl. A 200 reply with a URL leads to loadWebView, and any other reply shows a warning
 * dialog. isHandleActive and replyMissed tie the reply handling to the lifecycle: replies that
 * come in while the screen is paused are dropped and remembered, and onResume repeats the request.
 * Pull-to-refresh also repeats the request.
 */
package com.drabenia.apps.ghacem.dist.shipments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.ShipmentShare;
import com.drabenia.apps.ghacem.models.ShipmentShareRequest;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShipmentShareWebViewActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WebView mWebView;
    /**
     * Stays empty until a reply supplies a URL. loadWebView loads whatever this holds at the time.
     */
    private String url = "";
    /**
     * Stays empty if the intent has no extras. In that case no request is made, and the button
     * passes the empty id on.
     */
    String shipment_custom_id = "";

    private IApiMethods iApiMethods;
    /**
     * False from onPause onwards, so callbacks that arrive while the screen is paused or destroyed
     * touch no views and open no dialogs. A reply dropped while paused sets replyMissed, and
     * onResume asks again.
     */
    private boolean isHandleActive = true;
    private boolean replyMissed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_share_web_view);

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // Bundle.getString returns null when the key is missing, and the request then carries
            // a null id.
            shipment_custom_id = extras.getString(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID);

            // The request runs before mWebView is assigned a few lines below. This is fine because
            // Retrofit delivers callbacks on the main thread, only after onCreate has returned.
            getShipmentUrl();
        }


        mWebView = (WebView) findViewById(R.id.webview);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ShipmentShareWebViewActivity.this, ShipmentTrackingActivity.class);
                intent.putExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID, shipment_custom_id);
                startActivity(intent);
            }

        });


    }

    private void getShipmentUrl(){

        // The spinner stays on if a reply is dropped while paused, until the repeat request made
        // from onResume turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        ShipmentShareRequest share = new ShipmentShareRequest();
        share.shipment_custom_id = shipment_custom_id;

        iApiMethods.getShareUrl(share).enqueue(new Callback<ShipmentShare>() {
            @Override
            public void onResponse(Call<ShipmentShare> call, Response<ShipmentShare> response) {

                // A response ignored while paused is asked for again on resume.
                if (!isHandleActive) { replyMissed = true; return; }

                mSwipeRefreshLayout.setRefreshing(false);

                Log.d("ShipmentShareWebView", "Response Code "+response.code());

                // Any status other than 200 gets the same warning. The spinner has already been
                // turned off above.
                if (response.code() != 200){

                    showError("Tracking information not found.");

                } else {

                    ShipmentShare shipmentShare = response.body();
                    // A 200 reply with no body, or a body with no URL, is treated the same as not
                    // found.
                    if(shipmentShare == null || shipmentShare.shipment_url == null) {
                        showError("Tracking information not found");
                    } else {
                        url = shipmentShare.shipment_url;
                        loadWebView();
                    }
                }
            }

            @Override
            public void onFailure(Call<ShipmentShare> call, Throwable t) {

                if (!isHandleActive) { replyMissed = true; return; }

                // A failure while active just hides the spinner, with no message shown to the
                // user.
                mSwipeRefreshLayout.setRefreshing(false);

            }

        });

    }

    private void loadWebView(){

        // The clients and settings are applied again on every successful reply, so each refresh
        // reloads the page with the same setup.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                setProgress(progress * 1000);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the WebView's error description as a short toast.
                Toast.makeText(ShipmentShareWebViewActivity.this, ""+description, Toast.LENGTH_SHORT).show();

            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // DOM storage and JavaScript are switched on before loadUrl, so the page's scripts work
        // from the first load.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        mWebView.loadUrl(url);
    }

    private void showError(String msg){
        // A warning-style dialog with the title "Shipment" and the given message.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitle("Shipment");
        dialog.setContentText(msg);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        if (menuItemId == android.R.id.home) {
            // The toolbar up arrow behaves like the back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRefresh() {

        // The spinner shows again and, on success, the page reloads from the newly returned URL.
        getShipmentUrl();

    }

    @Override
    protected void onResume() {
        // Replies can be handled again from this point. A reply dropped while paused triggers one
        // new request, and the flag is cleared first so a new pause can set it again.
        isHandleActive = true;
        super.onResume();
        if (replyMissed) {
            replyMissed = false;
            getShipmentUrl();
        }
    }

    @Override
    protected void onPause() {
        // This is set before super.onPause, so any callback from here on is dropped and recorded
        // in replyMissed.
        isHandleActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A reply that arrives after destroy only sets replyMissed, because no resume follows.
        isHandleActive = false;
        super.onDestroy();
    }
}
