/*
 * Verifies a password-reset code with the server and, on success, stores the sign-in values the
 * server hands back and moves on to ResetPasswordActivity. A tap on the verify button sends the
 * typed code with Constants.getRedirectUrl(). The callback then reads the query of the URL the
 * response finally came from. Those values go into the static Constants fields before
 * ResetPasswordActivity is started, so they are set by the time it opens.
 */
package com.drabenia.apps.ghacem.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.shared.Constants;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The step between ForgotPasswordActivity and ResetPasswordActivity: the token from the reset
 * mail is checked by the server, which redirects to the redirect URL with the sign-in values that
 * the new password is sent with.
 */
public class ForgotPasswordTokenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_token);
        EditText tokenTxt = findViewById(R.id.txt_token);
        findViewById(R.id.btn_verify_token).setOnClickListener(v ->
                ApiClient.getSimpleClient().create(IApiMethods.class)
                        .reset_password_token_verify(Constants.getRedirectUrl(), tokenTxt.getText().toString())
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // OkHttp follows redirects, so this is the URL of the last request
                                // in the chain, where the server puts access-token, client and uid
                                // as query parameters.
                                HttpUrl url = response.raw().request().url();
                                // Only the URL is needed, so the body is closed to release the
                                // connection.
                                if (response.body() != null) response.body().close();
                                // A success code alone is not enough: without an access-token
                                // parameter the code is treated as invalid too.
                                if (response.isSuccessful() && url.queryParameter("access-token") != null) {
                                    Constants.AUTH_KEY = url.queryParameter("access-token");
                                    Constants.CLIENT = url.queryParameter("client");
                                    Constants.EMAIL = url.queryParameter("uid");
                                    startActivity(new Intent(ForgotPasswordTokenActivity.this, ResetPasswordActivity.class));
                                    // finish() drops this step from the back stack, so Back from
                                    // the reset screen does not come here.
                                    finish();
                                } else {
                                    new SweetAlertDialog(ForgotPasswordTokenActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setContentText("The reset code is invalid or has expired")
                                            .show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                new SweetAlertDialog(ForgotPasswordTokenActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setContentText("An error occurred while submitting your request")
                                        .show();
                            }
                        }));
    }
}
