/*
 * Sends a password reset request for the typed email and reacts to the server's answer. Each tap
 * builds a wrapper holding the email and the redirect URL from Constants, then enqueues it through
 * the API interface created once in onCreate; Retrofit runs the callback later on the main thread.
 * On 200 or 201 a success dialog shows and the code-entry screen opens five seconds later. On 422
 * the first full message from the parsed error body is shown in a warning dialog. Any other status
 * only re-enables the button, and a network failure shows an error dialog.
 */
package com.drabenia.apps.ghacem.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.network.ResetPasswordRequestWrapper;
import com.drabenia.apps.ghacem.shared.Constants;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText emailTxt;
    private View submitBtn;
    /**
     * Retrofit proxy for the server endpoints, created once in onCreate and reused by every tap.
     */
    private IApiMethods iApiMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is shown only when the toolbar was set as the action bar.
        if(actionBar != null)
        actionBar.setDisplayHomeAsUpEnabled(true);


        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_back);
        emailTxt = (EditText) findViewById(R.id.txt_email);
        submitBtn = findViewById(R.id.btn_send_request);
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        submitBtn.setOnClickListener(v -> {
            // Disabled so a second tap cannot send a duplicate request while this one is pending.
            // Both callbacks enable it again, so the user can retry after an error.
            submitBtn.setEnabled(false);
            ResetPasswordRequestWrapper wrapper = new ResetPasswordRequestWrapper();
            wrapper.email = emailTxt.getText().toString();
            wrapper.redirect_url = Constants.getRedirectUrl();

            iApiMethods.reset_password_request(wrapper).enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                    Log.i("Reset request", response.raw().toString());
                    ServerResponse error = null;
                    // Re-enabled before the status is examined, so every response path leaves the
                    // button usable.
                    submitBtn.setEnabled(true);
                    int statusCode  = response.code();

                    // Statuses other than 200, 201 and 422 match no case, so the user sees no
                    // message.
                    switch (statusCode){
                        case 200:
                        case 201:
                            new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setContentText("Please check your email to proceed")
                                    .show();
                            // The code screen opens after five seconds, while the message shows.
                            submitBtn.postDelayed(() -> startActivity(new Intent(ForgotPasswordActivity.this, ForgotPasswordTokenActivity.class)), 5000);
                            break;
                        case 422:
                            if(response.errorBody() != null) {
                                try {

                                    Gson gson =  new Gson();
                                    // The error body is a stream that can be read only once, so
                                    // its text is parsed here straight into ServerResponse; a read
                                    // failure leaves error null and no dialog appears.
                                    error = gson.fromJson(response.errorBody().string(), ServerResponse.class);

                                } catch (IOException e) {
                                    e.printStackTrace();

                                }
                            }
                            // Only the first of the full messages is shown.
                            if(error != null) {
                                // msgTxt is never bound in this screen
                                if (msgTxt != null) {
                                    msgTxt.setText(error.errors.full_messages.get(0));
                                }
                                new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText(error.errors.full_messages.get(0))
                                        .show();

                            }

                    }

                }

                @Override
                public void onFailure(Call<ServerResponse> call, Throwable t) {
                    submitBtn.setEnabled(true);
                    new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setContentText("An error occurred while submitting your request")
                            .show();
                }
            });

        });

    }

    TextView msgTxt;
}
