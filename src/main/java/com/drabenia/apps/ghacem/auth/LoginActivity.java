/*
 * Signs a user in, either by sending the typed email and password or by accepting a completed
 * sign-up. It then either returns to the screen that asked for it or opens MainActivity. login()
 * posts the credentials; a 200 response goes to SignUpActivity.saveLogin and then to signedIn(),
 * while any other code shows the server's first error message. The forgot-password and
 * server-settings buttons only start other screens. The sign-up button waits for a result, so
 * onActivityResult can end this screen through the same signedIn() path.
 */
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
 * Signs in with email and password, or by a sign-up started from here. Started with
 * "isAwaitingResult" (AuthBaseActivity's login prompt) it returns to its caller; otherwise it
 * opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Request code that tells the sign-up result apart in onActivityResult.
     */
    private static final int SIGN_UP = 1;

    private EditText emailTxt;
    private EditText passwordTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailTxt = findViewById(R.id.email);
        passwordTxt = findViewById(R.id.password);

        findViewById(R.id.sign_in_btn).setOnClickListener(v -> login());
        findViewById(R.id.sign_up).setOnClickListener(v -> startActivityForResult(new Intent(this, SignUpActivity.class), SIGN_UP));
        findViewById(R.id.forgot_password).setOnClickListener(v -> startActivity(new Intent(this, ForgotPasswordActivity.class)));
        findViewById(R.id.server_settings).setOnClickListener(v ->
                startActivity(new Intent(this, ServerConfigActivity.class).putExtra("SENDER-LOGIN", true)));
    }

    /** A finished sign-up (SignUpActivity's RESULT_OK) ends this screen as a sign-in does. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_UP && resultCode == RESULT_OK) signedIn();
    }

    private void signedIn() {
        // The flag defaults to false, so a screen started without it opens MainActivity; in both
        // cases RESULT_OK is set before finishing.
        if (!getIntent().getBooleanExtra("isAwaitingResult", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        setResult(RESULT_OK);
        finish();
    }

    private void login() {
        LoginUser loginUser = new LoginUser(emailTxt.getText().toString(), passwordTxt.getText().toString());
        ApiClient.getSimpleClient().create(IApiMethods.class).authUser(loginUser).enqueue(new Callback<NLogin>() {
            @Override
            public void onResponse(Call<NLogin> call, Response<NLogin> response) {
                if (response.code() == 200) {
                    // The response is handed to saveLogin before signedIn() finishes the screen.
                    SignUpActivity.saveLogin(LoginActivity.this, response);
                    signedIn();
                    return;
                }
                // Fallback text, kept when the error body cannot be read or parsed into a
                // ServerResponse with at least one full message. A null body, bad JSON or an empty
                // list each raise a RuntimeException that is caught below.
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
                // Reached when no HTTP response arrived at all, as with no network, so the text
                // points to the connection.
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("GHACEM")
                        .setContentText("An error occurred while signing in, check your connection")
                        .show();
            }
        });
    }
}
