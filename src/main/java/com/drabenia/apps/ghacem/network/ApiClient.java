package com.drabenia.apps.ghacem.network;

import android.os.Handler;
import android.os.Looper;

import com.drabenia.apps.ghacem.shared.Constants;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on Constants.SERVER_URL. Each request carries the sign-in values held
 * in Constants at the time it is sent, and its callback runs on the main thread, since the callers
 * update their views there. A malformed URL makes getSimpleClient() throw IllegalArgumentException.
 */
public class ApiClient {

    public static Retrofit getSimpleClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    if (Constants.AUTH_KEY != null) request.header("access-token", Constants.AUTH_KEY);
                    if (Constants.CLIENT != null) request.header("client", Constants.CLIENT);
                    if (Constants.EMAIL != null) request.header("uid", Constants.EMAIL);
                    return chain.proceed(request.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
