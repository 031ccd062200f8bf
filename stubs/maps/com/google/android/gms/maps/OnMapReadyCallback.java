/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services on a device and
 * never calls onMapReady under Robolectric: the members the app calls only.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
