/*
 * Declares one Retrofit GET that fetches a JSON route between an origin and a destination, with
 * sensor, mode and key passed as query strings.
 */
package com.drabenia.apps.ghacem.network;

import com.drabenia.apps.ghacem.models.maps.DirectionsApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IMapsApiMethods {
    @GET("api/directions/json")
    Call<DirectionsApiResponse> getRoute(
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("sensor") String sensor,
            @Query("mode") String mode,
            @Query("key") String key);
}
