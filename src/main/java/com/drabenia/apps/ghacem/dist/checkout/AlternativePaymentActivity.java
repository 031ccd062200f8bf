/*
 * Records a bank payment for an order request. The user enters the provider, picks a payment type
 * and adds receipt photos, then submit() uploads everything as one multipart request. Each picked
 * image arrives through onActivityResult and is kept as a content URI in images. The files are
 * read only at submit, so a URI that can no longer be opened fails there. A 201 reply sets
 * RESULT_OK and closes the screen; other replies show a message and leave the screen open for
 * another try.
 */
package com.drabenia.apps.ghacem.dist.checkout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.NumberFormatter;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Another way to pay an order request ("order_request_id", "order_total"): a payment made at the
 * bank, recorded with photos of its receipt. Returns RESULT_OK once the server has recorded it.
 */
public class AlternativePaymentActivity extends AppCompatActivity {
    /**
     * Request code for the image picker result.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Media type for the plain-text form fields: order id, provider and payment type.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain");
    /**
     * Picked image URIs in the order they were picked; picking the same image twice adds it twice.
     */
    private final List<Uri> images = new ArrayList<>();
    private EditText providerTxt;
    private Spinner typeSpinner;
    private TextView imagesTxt, statusTxt;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alternative_payment);
        TextView totalTxt = findViewById(R.id.total);
        // order_total defaults to 0, so a missing extra shows a total of zero.
        totalTxt.setText("GHS " + NumberFormatter.priceToString(getIntent().getFloatExtra("order_total", 0)));
        providerTxt = findViewById(R.id.payment_provider);
        typeSpinner = findViewById(R.id.payment_type);
        imagesTxt = findViewById(R.id.images);
        statusTxt = findViewById(R.id.status);
        submitBtn = findViewById(R.id.btn_submit);
        findViewById(R.id.btn_add_image).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        submitBtn.setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result that carries no URI, adds nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            images.add(data.getData());
            imagesTxt.setText(getResources().getQuantityString(R.plurals.receipt_images, images.size(), images.size()));
        }
    }

    private void submit() {
        String provider = providerTxt.getText().toString().trim();
        if (provider.isEmpty()) {
            providerTxt.setError(getString(R.string.error_field_required));
            return;
        }
        if (images.isEmpty()) {
            statusTxt.setText(R.string.receipt_required);
            return;
        }
        // Every image is read fully into memory before the request is built. The parts are named
        // images[] with file names receipt1.jpg, receipt2.jpg and so on, and all are sent as
        // image/jpeg.
        MultipartBody.Part[] parts = new MultipartBody.Part[images.size()];
        try {
            for (int i = 0; i < parts.length; i++) {
                try (InputStream in = getContentResolver().openInputStream(images.get(i))) {
                    parts[i] = MultipartBody.Part.createFormData("images[]", "receipt" + (i + 1) + ".jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"), Okio.buffer(Okio.source(in)).readByteArray()));
                }
            }
        } catch (IOException | RuntimeException e) {
            // A single unreadable image stops the whole submit, and nothing is sent.
            statusTxt.setText(R.string.receipt_unreadable);
            return;
        }
        // The button stays disabled until either callback re-enables it, so a second tap cannot
        // send the payment again while a request is in flight.
        submitBtn.setEnabled(false);
        statusTxt.setText(R.string.please_wait);
        // order_request_id defaults to 0, which is then sent as the text 0.
        String orderRequestId = String.valueOf(getIntent().getIntExtra("order_request_id", 0));
        ApiClient.getSimpleClient().create(IApiMethods.class).createPayment(parts, RequestBody.create(TEXT, orderRequestId),
                RequestBody.create(TEXT, provider), RequestBody.create(TEXT, typeSpinner.getSelectedItem().toString()))
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                        submitBtn.setEnabled(true);
                        // Only 201 counts as recorded; any other code, 200 included, falls through
                        // to the error text.
                        if (response.code() == 201) {
                            Toast.makeText(AlternativePaymentActivity.this, R.string.payment_recorded, Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                        String message = getString(R.string.payment_not_recorded, response.code());
                        try {
                            // The server's first full message replaces the generic one. A missing
                            // error body, bad JSON or an empty list keeps the generic text with
                            // the code.
                            message = new Gson().fromJson(response.errorBody().string(), ServerResponse.class).errors.full_messages.get(0);
                        } catch (IOException | RuntimeException ignored) {
                            // the generic message stays
                        }
                        statusTxt.setText(message);
                    }

                    @Override
                    public void onFailure(Call<PaymentResponse> call, Throwable t) {
                        submitBtn.setEnabled(true);
                        statusTxt.setText(R.string.check_connection);
                    }
                });
    }
}
