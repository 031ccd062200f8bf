package com.drabenia.apps.ghacem.main_activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;

/**
 * The home screen. At start it puts the saved server URL and sign-in back into Constants.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PrefManager prefManager = new PrefManager(this);
        if (prefManager.getServerUrl() != null) {
            Constants.SERVER_URL = prefManager.getServerUrl();
        }
        if (prefManager.isLoggedIn()) {
            Constants.AUTH_KEY = prefManager.getAccessToken();
            Constants.CLIENT = prefManager.getClientHash();
            Constants.EMAIL = prefManager.getUid();
            Constants.EXPIRY = prefManager.getExpiry();
        }
    }
}
