/*
 * Sends each new Firebase messaging token to the server and, once the server accepts it, records
 * in preferences that the device is registered. onNewToken passes the token to
 * sendRegistrationToServer, which makes an asynchronous call. Only a successful reply sets the
 * flag; a failed call is only logged.
 */
package com.drabenia.apps.ghacem.firebase;

import android.util.Log;

import com.drabenia.apps.ghacem.models.Token;
import com.drabenia.apps.ghacem.models.incoming.TokenResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "AFirebaseIIDService";

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }


    /**
     * Registers the token for the signed-in user (ApiClient sends the sign-in headers) and marks
     * the device registered once the server accepts it.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        ApiClient.getSimpleClient().create(IApiMethods.class).registerDevice(new Token(token)).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // isSuccessful is true for any 2xx code; a non-2xx reply neither sets the flag nor
                // gets logged.
                if (response.isSuccessful()) {
                    new PrefManager(AFirebaseInstanceIDService.this).setIsDeviceRegistered(true);
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                Log.e(TAG, "Device registration failed", t);
            }
        });
    }
}
