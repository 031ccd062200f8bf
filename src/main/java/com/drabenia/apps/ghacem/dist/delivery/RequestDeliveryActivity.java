/*
 * Takes a payment order id and notes, creates a delivery request for that order on the server and,
 * on success, opens the delivery request list. onCreate prefills the order id box from the intent
 * extras and wires the button. A click calls createDeliveryRequest, which reads the form, wraps
 * the request in DeliveryRequestWrapper and sends it asynchronously.
 */
package com.drabenia.apps.ghacem.dist.delivery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequest;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequestWrapper;
import com.drabenia.apps.ghacem.dist.models.PaymentOrderDetails;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

public class RequestDeliveryActivity extends AppCompatActivity implements View.OnClickListener {
    private ExtendedEditText notesTxt;
    private ExtendedEditText destinationTxt;
    private ExtendedEditText orderIdTxt;
    private IApiMethods iApiMethods;
    private DeliveryRequest deliveryRequest;
    private PaymentOrderDetails paymentOrderDetails;
    /**
     * Starts from the "payment_order_id" extra. It is replaced by the parsed form value when the
     * user submits, if that text is a number.
     */
    private int payment_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_delivery);

        notesTxt = findViewById(R.id.notes_txt);
        destinationTxt = findViewById(R.id.destination_text);
        orderIdTxt = findViewById(R.id.order_id_txt);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deliveryRequest = (DeliveryRequest) bundle.getSerializable("delivery_request");
            paymentOrderDetails = (PaymentOrderDetails) bundle.getSerializable("payment_order_details");
            if (deliveryRequest!=null){
                orderIdTxt.setText(String.valueOf(deliveryRequest.payment_order_id));
            }
            // Bundle.getInt returns 0 when the key is absent. With no extras at all, the field
            // keeps its default of 0.
            payment_order_id= bundle.getInt("payment_order_id");
        }
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        // This runs after the extras are read and replaces any text set from delivery_request
        // above. The box therefore shows the payment_order_id extra, or 0 when that extra is
        // missing.
        orderIdTxt.setText(String.valueOf(payment_order_id));
        findViewById(R.id.btn_request_delivery).setOnClickListener(this);

    }

    private void createDeliveryRequest(){
      DeliveryRequest deliveryRequest = new DeliveryRequest();
      // The order id typed in the form; text that is not a number keeps the one handed in.
      try {
          payment_order_id = Integer.parseInt(orderIdTxt.getText().toString());
      } catch (NumberFormatException e) {
          e.printStackTrace();
      }
      deliveryRequest.payment_order_id = payment_order_id;
      // Notes are sent exactly as typed, and are an empty string when the box is blank.
      deliveryRequest.notes = notesTxt.getText().toString();
      final ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.setMessage("Processing, please wait...");
      progressDialog.show();
      DeliveryRequestWrapper deliveryRequestWrapper = new DeliveryRequestWrapper();
      deliveryRequestWrapper.delivery_request = deliveryRequest;
      // As from a payment order's details: only 201 moves on to the delivery request list.
      iApiMethods.createDeliveryRequests(deliveryRequestWrapper).enqueue(new Callback<DeliveryRequest>() {
          @Override
          public void onResponse(Call<DeliveryRequest> call, Response<DeliveryRequest> response) {
              // The dialog is hidden on both the response and the failure path. For any status
              // other than 201, the user stays on the form.
              progressDialog.hide();
              if (response.code() == 201) {
                  startActivity(new Intent(RequestDeliveryActivity.this, DeliveryRequestsListActivity.class));
              }
          }

          @Override
          public void onFailure(Call<DeliveryRequest> call, Throwable t) {
              // On a failure nothing else happens, so the form keeps its values for another
              // attempt.
              progressDialog.hide();
          }
      });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        // Only the request button triggers a submit.
        if (view.getId() == R.id.btn_request_delivery){
           createDeliveryRequest();
        }
    }
}
