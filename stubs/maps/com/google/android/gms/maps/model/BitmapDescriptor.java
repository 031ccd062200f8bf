/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services on a device and
 * never calls onMapReady under Robolectric: the members the app calls only. A marker icon:
 * here only the hue of a default marker.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
