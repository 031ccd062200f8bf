/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services on a device and
 * never calls onMapReady under Robolectric: the members the app calls only.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
