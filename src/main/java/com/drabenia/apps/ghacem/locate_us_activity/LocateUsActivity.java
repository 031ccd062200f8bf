package com.drabenia.apps.ghacem.locate_us_activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.drabenia.apps.ghacem.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocateUsActivity extends FragmentActivity implements OnMapReadyCallback {


    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a SupportMapFragment with id map, or the lookup and cast below
        // fail.
        setContentView(R.layout.activity_locate_ua);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later, in onMapReady. Until then mMap stays null, so nothing here may
        // touch it.
        mapFragment.getMapAsync(this);

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds markers for the two company locations and animates the camera to the harbour marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add the location markers and move the camera
        LatLng harbour = new LatLng(5.6370571, 0.0067163);
        LatLng office = new LatLng(5.6359047, 0.0054449);

        mMap.addMarker(new MarkerOptions().position(harbour).title("Ghacem, Tema Harbour Area"));
        // The azure icon sets the office marker apart from the harbour marker, which keeps the
        // default colour.
        mMap.addMarker(new MarkerOptions().position(office).title("Ghacem Limited").icon(BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(harbour)      // Sets the center of the map to the harbour marker
                .zoom(17)                   // Sets the zoom
                .bearing(90)                // Sets the orientation of the camera to east
                .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                .build();                   // Creates a CameraPosition from the builder
        // Animating rather than jumping makes the view glide to the harbour at zoom 17, facing
        // east and tilted 30 degrees.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }
}
