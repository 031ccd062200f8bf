/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services on a device and
 * never calls onMapReady under Robolectric: the members the app calls only. The map keeps its
 * markers and its camera position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The markers added so far (the real map has no such getter: the stand-in shows what it holds). */
    public List<Marker> getMarkers() {
        return markers;
    }
}
