/*
 * Shows tracking for one shipment. On opening, it asks the server for the shipment's detail and
 * presents it in a TrackingDialogFragment. Its share button opens ShipmentShareWebViewActivity
 * with the same id. The id comes from the ShipmentRef.KEY_SHIPMENT_CUSTOM_ID extra and is used
 * both in the detail request and for sharing.
 */
package com.drabenia.apps.ghacem.dist.shipments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.shipments.fragments.TrackingDialogFragment;
import com.drabenia.apps.ghacem.models.ShipmentDetailResponse;
import com.drabenia.apps.ghacem.models.ShipmentShareRequest;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tracking of one shipment (KEY_SHIPMENT_CUSTOM_ID): its detail from the server in
 * TrackingDialogFragment, and its share link in ShipmentShareWebViewActivity.
 */
public class ShipmentTrackingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_tracking);
        String shipmentCustomId = getIntent().getStringExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID);

        // The lambda captures the id read above, so the share screen gets the same value the
        // detail request used.
        findViewById(R.id.btn_share).setOnClickListener(v -> startActivity(
                new Intent(this, ShipmentShareWebViewActivity.class).putExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID, shipmentCustomId)));

        ShipmentShareRequest request = new ShipmentShareRequest();
        request.shipment_custom_id = shipmentCustomId;
        ApiClient.getSimpleClient().create(IApiMethods.class).getShipmentDetail(request).enqueue(new Callback<ShipmentDetailResponse>() {
            @Override
            public void onResponse(Call<ShipmentDetailResponse> call, Response<ShipmentDetailResponse> response) {
                // The reply can arrive after the user has left, so no dialog is shown for a screen
                // that is already closing.
                if (isFinishing()) return;
                // Any other code, an empty body or missing results all give the same not-found
                // warning.
                if (response.code() == 200 && response.body() != null && response.body().results != null) {
                    TrackingDialogFragment.newInstance(response.body().results.shipment)
                            .show(getSupportFragmentManager(), TrackingDialogFragment.TAG);
                } else {
                    new SweetAlertDialog(ShipmentTrackingActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Tracking information not found.")
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ShipmentDetailResponse> call, Throwable t) {
            }
        });
    }
}
