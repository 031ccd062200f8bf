/*
 * Submits a new password and its confirmation, then reports the server's answer. onCreate binds
 * the two fields and the status text, creates the API interface once and sets the tap handler. The
 * handler disables the button, sends a wrapper with both passwords, and either callback re-enables
 * the button. On 200 or 201 the server's message is shown and gracefulQuit runs five seconds later
 * to restart at the sign-in screen. On 422 the first full message from the error body goes to the
 * status text and to a warning dialog; other statuses only restore the button.
 */
package com.drabenia.apps.ghacem.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.main_activity.MainActivity;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.network.ResetPasswordWrapper;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {

    private EditText passwordTxt;
    private EditText confirmPasswordTxt;
    View submitBtn;
    private IApiMethods iApiMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        ActionBar actionBar = getSupportActionBar();
        // The up arrow is shown only when the toolbar was set as the action bar.
        if(actionBar != null)
        actionBar.setDisplayHomeAsUpEnabled(true);


        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_back);

        passwordTxt = (EditText) findViewById(R.id.txt_password);
        confirmPasswordTxt = (EditText) findViewById(R.id.txt_password_confirmation);
        msgTxt = (TextView) findViewById(R.id.status);
        submitBtn = findViewById(R.id.btn_send_request);

        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        submitBtn.setOnClickListener(v -> {
            // Blocks repeat taps while the request is in flight; both callbacks turn it back on.
            submitBtn.setEnabled(false);
            ResetPasswordWrapper wrapper = new ResetPasswordWrapper();
            wrapper.password = passwordTxt.getText().toString();
            // Both values are sent as typed, with no local comparison; the server decides whether
            // they match.
            wrapper.password_confirmation = confirmPasswordTxt.getText().toString();
            iApiMethods.reset_password(wrapper).enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                    // Retrofit gives a null body for error statuses, so the success branch checks
                    // it before reading the message.
                    ServerResponse body = response.body();
                    ServerResponse error = null;
                    submitBtn.setEnabled(true);
                    int statusCode = response.code();

                    switch (statusCode){
                        case 200:
                        case 201:
                            if(body != null) msgTxt.setText(body.getMessage());
                            // The sign-in screen opens after five seconds, while the status shows.
                            submitBtn.postDelayed(() -> gracefulQuit(), 5000);
                            break;
                        case 422:
                            if(response.errorBody() != null) {
                                try {

                                    Gson gson =  new Gson();
                                    // The error body can be read only once; if reading fails,
                                    // error stays null and neither the status text nor the dialog
                                    // changes.
                                    error = gson.fromJson(response.errorBody().string(), ServerResponse.class);

                                } catch (IOException e) {
                                    e.printStackTrace();

                                }
                            }
                            if(error != null) {
                                // Only the first full message is shown, both in the status text
                                // and in the dialog.
                                msgTxt.setText(error.errors.full_messages.get(0));
                                new SweetAlertDialog(ResetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText(error.errors.full_messages.get(0))
                                        .show();

                            }


                    }

                }

                @Override
                public void onFailure(Call<ServerResponse> call, Throwable t) {
                    submitBtn.setEnabled(true);
                    new SweetAlertDialog(ResetPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setContentText("An error occurred while submitting your request")
                            .show();
                }
            });

        });

    }

    TextView msgTxt;
    /**
     * Runs five seconds after a successful reset and leaves sign-in as the only screen in a new
     * task.
     */
    void gracefulQuit(){
        try {
            ((Activity  ) Class.forName(ForgotPasswordTokenActivity.class.getName()).newInstance()).finish();
            ((Activity  ) Class.forName(ForgotPasswordActivity.class.getName()).newInstance()).finish();
            ((Activity  ) Class.forName(LoginActivity.class.getName()).newInstance()).finish();
            ((Activity  ) Class.forName(MainActivity.class.getName()).newInstance()).finish();


        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            // Reflection failures are only logged, so the restart below still runs.
            e.printStackTrace();
        }
        // A fresh task with Login alone: the earlier screens (forgot password, code, login, home)
        // are finished with it. Login is started before this screen finishes, so the task is not
        // left without a visible screen.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

}
