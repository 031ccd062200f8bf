/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services on a device and
 * never calls onMapReady under Robolectric: the members the app calls only.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    /** The hue of its icon; a marker without one has the default red. */
    public float getHue() {
        return options.icon == null ? BitmapDescriptorFactory.HUE_RED : options.icon.hue;
    }
}
