package com.drabenia.apps.ghacem.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.auth.fragments.MainRegistrationFragment;
import com.drabenia.apps.ghacem.auth.fragments.PhoneVerificationFragment;
import com.drabenia.apps.ghacem.auth.fragments.VerificationCodeFragment;
import com.drabenia.apps.ghacem.main_activity.MainActivity;
import com.drabenia.apps.ghacem.models.LoginUser;
import com.drabenia.apps.ghacem.models.NLogin;
import com.drabenia.apps.ghacem.models.SMSResponse;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.models.User;
import com.drabenia.apps.ghacem.models.Verification;
import com.drabenia.apps.ghacem.models.incoming.Login;
import com.drabenia.apps.ghacem.models.incoming.UserResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.network.VerificationCodeWrapper;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the whole sign-up flow: registration form, phone entry and code entry are stacked in
 * fragment_container, and each fragment reports back through its listener interface.
 */
public class SignUpActivity extends AppCompatActivity implements MainRegistrationFragment.OnFragmentInteractionListener,
        PhoneVerificationFragment.OnFragmentInteractionListener,
        VerificationCodeFragment.OnFragmentInteractionListener,View.OnClickListener {


    private ProgressDialog mProgressDialog;
    private boolean mIsHandleActive;
    private View verifyCodeLayout;
    private EditText verifyCodeTxt;
    private User userDetails;
    private IApiMethods iApiMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        verifyCodeLayout = findViewById(R.id.verify_code_layout);
        verifyCodeTxt = (EditText) findViewById(R.id.verification_code);

        //initialize the api
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        PrefManager prefManager = new PrefManager(this);

        // Routing rule: a recreated screen keeps the forms and details it had, logged in but phone
        // not yet activated goes straight to the code form, both flags set skips to MainActivity,
        // and anything else shows the registration form.
        if (savedInstanceState != null) {
            userDetails = new Gson().fromJson(savedInstanceState.getString("userDetails"), User.class);
        } else if (prefManager.isLoggedIn() && !prefManager.isPhoneNumberActivated()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, VerificationCodeFragment.newInstance(null, null)).commit();
        } else if (prefManager.isLoggedIn() && prefManager.isPhoneNumberActivated()) {
            startActivity(new Intent(this,MainActivity.class));
            // Finishing keeps this screen out of the back stack once the user is fully signed in.
            finish();
        } else {
            //show the registration form
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, MainRegistrationFragment.newInstance(null, null)).commit();
        }

        //init the progress dialog
        mProgressDialog  = new ProgressDialog(this);
        mProgressDialog.setMessage("Please Wait");
        // Network callbacks check this flag before touching dialogs or fragments. onPause and
        // onDestroy clear it, so a reply that arrives while the screen is hidden is dropped; the
        // registration's reply is dropped only once the screen is destroyed.
        mIsHandleActive = true;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userDetails", new Gson().toJson(userDetails));
    }

    @Override
    public void onProceedBtnClick(User userData,String countryCode) {
        // Kept, also across recreation, so onSendVerificationCodeBtnClicked can add the final phone
        // number. That method assumes this ran first, because userDetails is otherwise null.
        this.userDetails = userData;
        //call the next registration form (Phone Verification)
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, PhoneVerificationFragment.newInstance(userDetails.getPhone(),countryCode)).addToBackStack("reg").commit();
    }

    @Override
    public void onSendVerificationCodeBtnClicked(final String phone) {

        if (mIsHandleActive)
            mProgressDialog.show();

        //send the verification sms to the phone
        userDetails.setPhone(phone);

        //call register method to register the user
        iApiMethods.registerUser(userDetails).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {

                Log.d("USER REGISTRATION", response.message() + " " + response.code());

                // Once the screen is destroyed the whole reply is ignored, including the token
                // headers, so nothing gets written to preferences.
                if (isDestroyed())
                    return;

                mProgressDialog.hide();

                switch (response.code()) {

                    case 200:

                        UserResponse user = response.body().getData();

                        // The auth values come from response headers, not the body. Each one is
                        // null if the server omits that header.
                        String authKey = response.headers().get("Access-Token");
                        String client = response.headers().get("Client");
                        String exp = response.headers().get("Expiry");

                        //save the auth key and other data to preferences
                        PrefManager prefManager = new PrefManager(SignUpActivity.this);
                        // Logged in with the phone still unactivated makes the onCreate check
                        // reopen the code form on the next launch.
                        prefManager.setIsWaitingForSms(true);
                        prefManager.setIsLoggedIn(true);
                        prefManager.setMobileNumber(phone);
                        prefManager.setUid(user.getUid());
                        prefManager.setAccessToken(authKey);
                        prefManager.setClientHash(client);
                        prefManager.setExpiry(exp);
                        prefManager.setUserId(response.body().getData().getId());

                        //save the auth data statically for easy access to avoid extra lookups
                        Constants.AUTH_KEY = authKey;
                        Constants.CLIENT = client;
                        Constants.EXPIRY = exp;
                        Constants.EMAIL = user.getUid();

                        //show the sms verification form
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fragment_container, VerificationCodeFragment.newInstance(null, null)).addToBackStack("reg").commitAllowingStateLoss();

                        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

                        break;

                    case 422:

                        // A 422 body is parsed as Login and its first full message is shown. A
                        // missing or unreadable body falls back to the generic text.
                        Login errorLogin = null;
                        if (response.errorBody() != null) {
                            try {
                                // string() consumes the error body, so it can be read only once.
                                errorLogin = new Gson().fromJson(response.errorBody().string(), Login.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (errorLogin != null)
                            new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("GHACEM")
                                    .setContentText(errorLogin.errors.full_messages.get(0))
                                    .show();
                        else
                            new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("GHACEM")
                                    .setContentText("Sorry we couldn't process your request at this time, 0x31")
                                    .show();

                        break;

                    case 500:

                        new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("GHACEM")
                                .setContentText("Sorry an error occurred while creating your account please try again later x01")
                                .show();
                        break;

                    default:
                        new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("GHACEM")
                                .setContentText("Sorry an error occurred while creating your account please try again later x02")
                                .show();
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {

                Log.e("USER REGISTRATION", "" + t.getMessage());

                if (isDestroyed())
                    return;

                mProgressDialog.hide();

                //handle the error code
                new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("GHACEM")
                        .setContentText("Sorry an error occurred while creating your account please try again later x09")
                        .show();
            }
        });
    }

    /**
     * Authenticates, replaces any cached account data, stores tokens and profile, then opens
     * MainActivity. A non-200 reply only hides the progress dialog and shows no message.
     */
    private void loginAsync(LoginUser loginUser) {

        //show the progress
        if (mIsHandleActive)
            mProgressDialog.show();

        iApiMethods.authUser(loginUser).enqueue(new Callback<NLogin>() {
            @Override
            public void onResponse(Call<NLogin> call, Response<NLogin> response) {

                //do nothing since the activity is no longer visible
                if (!mIsHandleActive)
                    return;

                Log.d("USER LOGIN", response.message() + " " + response.code());

                if (mProgressDialog.isShowing())
                    mProgressDialog.hide();

                //200 user logged in successfully
                if (response.code() == 200) {

                    saveLogin(SignUpActivity.this, response);

                    //direct the user to the main activity
                    Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Setting the result before finish() lets the caller receive RESULT_OK.
                    setResult(RESULT_OK);
                    finish();

                }
            }

            @Override
            public void onFailure(Call<NLogin> call, Throwable t) {

                //check if handlers are active and the activity is visible
                if (!mIsHandleActive)
                    return;

                //hide progress dialog if showing
                if (mProgressDialog.isShowing())
                    mProgressDialog.hide();

                //inform the user
                new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("GHACEM")
                        .setContentText("Sorry an error occurred while creating your account please try again later x09")
                        .show();

            }
        });
    }

    /**
     * Stores what a 200 sign-in reply carries: the tokens from its headers, the user's profile and,
     * for a distributor, the account. LoginActivity stores a sign-in the same way.
     */
    static void saveLogin(Context context, Response<NLogin> response) {
        //save the user info and auth key in SharedPreferences
        NLogin user = response.body();

        String accessToken = response.headers().get("Access-Token");
        String client = response.headers().get("Client");
        String exp = response.headers().get("Expiry");

        //get user data from the returned object
        String name = response.body().data.user_token_validation.name;
        String email = response.body().data.user_token_validation.email;
        String imageUrl = response.body().data.user_token_validation.image;
        // The email doubles as the uid key used for the account check below.
        String uid = response.body().data.user_token_validation.email;

        //save the user info to preferences
        PrefManager prefManager = new PrefManager(context);

        //check if for any cached data on a previous login and wipe it out
        if (!uid.equals(prefManager.getUid()))
            prefManager.clear();

        prefManager.setIsWaitingForSms(true);
        prefManager.setUid(uid);
        prefManager.setAccessToken(accessToken);
        prefManager.setClientHash(client);
        prefManager.setExpiry(exp);
        prefManager.setUserId(user.data.user_token_validation.id);
        prefManager.setMobileNumber(user.data.user_token_validation.phone);
        prefManager.setName(name);
        prefManager.setIsLoggedIn(true);
        prefManager.setUserId(response.body().data.user_token_validation.id);
        Constants.AUTH_KEY = accessToken;
        Constants.CLIENT = client;
        Constants.EXPIRY = exp;
        Constants.EMAIL = uid;

        //test for account info and save it
        try {
            // Account info is optional. Any error while saving it is only logged, so
            // navigation still happens.
            if (response.body().data.user_token_validation.account != null)
                prefManager.saveAccountInfo(response.body().data.user_token_validation.account);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DPErr", "" + e.getMessage());
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Only 200 and 201 act: both mark the phone activated and finish with RESULT_OK. Other codes
     * and failures leave the screen as is. This path shows no progress dialog and does not check
     * mIsHandleActive.
     */
    @Override
    public void onVerifyCodeBtnClicked(String code,String phone) {

        //send code to backend
        Verification verification = new Verification(code, phone);

        iApiMethods.verifyCode(verification).enqueue(new Callback<SMSResponse>() {
            @Override
            public void onResponse(Call<SMSResponse> call, Response<SMSResponse> response) {

                Log.d("USER VERIFICATION", response.message() + " " + response.code());

                switch (response.code()) {

                    case 200:

                        //mark the phone number as verified in prefs
                        PrefManager prefManager = new PrefManager(SignUpActivity.this);
                        prefManager.setIsWaitingForSms(false);
                        prefManager.setPhoneActivation(true);

                        //Return authorization to the main activity which will then switch to the main screen
                        setResult(RESULT_OK);
                        finish();

                        break;

                    case 201:

                        //save the verified flag in preferences since the user is now been verified
                        PrefManager prefManager2 = new PrefManager(SignUpActivity.this);
                        prefManager2.setIsWaitingForSms(false);
                        prefManager2.setPhoneActivation(true);

                        //Return authorization to the main activity which will then switch to the main screen
                        setResult(RESULT_OK);
                        finish();

                        break;

                }
            }

            @Override
            public void onFailure(Call<SMSResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Asks the server to resend the code. The outcome is ignored either way.
     */
    @Override
    public void onResendVerificationCode(String destination) {
        VerificationCodeWrapper verificationCodeWrapper = new VerificationCodeWrapper();
        verificationCodeWrapper.destination = destination;

        iApiMethods.resendVerificationCode(verificationCodeWrapper).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

            }

        });
    }

    @Override
    protected void onPause() {
        // Cleared before super so callbacks arriving from here on are dropped.
        mIsHandleActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        mIsHandleActive = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mIsHandleActive = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
