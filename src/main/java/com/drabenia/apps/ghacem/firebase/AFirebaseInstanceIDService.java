package com.drabenia.apps.ghacem.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives new FCM registration tokens for this install.
 */
public class AFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "AFirebaseIIDService";

    /**
     * Called when the token changes. The token is only logged and passed on.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }


    /**
     * Currently does nothing with the token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
