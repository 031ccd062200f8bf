package com.drabenia.apps.ghacem.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.main_activity.MainActivity;
import com.drabenia.apps.ghacem.main_activity.ServerConfigActivity;
import com.drabenia.apps.ghacem.models.LoginUser;
import com.drabenia.apps.ghacem.models.NLogin;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with email and password. Started with "isAwaitingResult" (AuthBaseActivity's login
 * prompt) it returns to its caller; otherwise it opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText emailTxt;
    private EditText passwordTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailTxt = findViewById(R.id.email);
        passwordTxt = findViewById(R.id.password);

        findViewById(R.id.sign_in_btn).setOnClickListener(v -> login());
        findViewById(R.id.sign_up).setOnClickListener(v -> startActivity(new Intent(this, SignUpActivity.class)));
        findViewById(R.id.forgot_password).setOnClickListener(v -> startActivity(new Intent(this, ForgotPasswordActivity.class)));
        findViewById(R.id.server_settings).setOnClickListener(v ->
                startActivity(new Intent(this, ServerConfigActivity.class).putExtra("SENDER-LOGIN", true)));
    }

    private void login() {
        LoginUser loginUser = new LoginUser(emailTxt.getText().toString(), passwordTxt.getText().toString());
        ApiClient.getSimpleClient().create(IApiMethods.class).authUser(loginUser).enqueue(new Callback<NLogin>() {
            @Override
            public void onResponse(Call<NLogin> call, Response<NLogin> response) {
                if (response.code() == 200) {
                    SignUpActivity.saveLogin(LoginActivity.this, response);
                    if (!getIntent().getBooleanExtra("isAwaitingResult", false)) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                String message = "Sorry we couldn't sign you in at this time";
                try {
                    ServerResponse error = new Gson().fromJson(response.errorBody().string(), ServerResponse.class);
                    message = error.errors.full_messages.get(0);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("GHACEM")
                        .setContentText(message)
                        .show();
            }

            @Override
            public void onFailure(Call<NLogin> call, Throwable t) {
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("GHACEM")
                        .setContentText("An error occurred while signing in, check your connection")
                        .show();
            }
        });
    }
}
