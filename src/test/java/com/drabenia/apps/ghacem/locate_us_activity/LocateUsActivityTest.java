/*
 * Starts the locate-us screen under Robolectric and takes the GoogleMap from its map fragment. It
 * then checks the two markers, the second marker's colour, and where the camera is centred and
 * zoomed.
 */
package com.drabenia.apps.ghacem.locate_us_activity;

import static org.junit.Assert.assertEquals;

import com.drabenia.apps.ghacem.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocateUsActivityTest {

    @Test
    public void showsTheMapWithItsTwoMarkers() {
        LocateUsActivity activity = Robolectric.buildActivity(LocateUsActivity.class).setup().get();
        // A one-element array lets the lambda passed to getMapAsync hand back the map, because a
        // captured local variable must stay effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // map[0] is read straight after getMapAsync, so the test relies on the callback having
        // already run. If the callback were deferred, map[0] would still be null here and this
        // line would throw.
        assertEquals(2, map[0].getMarkers().size());
        assertEquals("Ghacem, Tema Harbour Area", map[0].getMarkers().get(0).getTitle());
        assertEquals("Ghacem Limited", map[0].getMarkers().get(1).getTitle());
        // A delta of 0 demands the exact azure hue, not just a close one.
        assertEquals(BitmapDescriptorFactory.HUE_AZURE, map[0].getMarkers().get(1).getHue(), 0f);
        // The latitude is compared with a tolerance of 1e-9 because doubles read back from the
        // camera may differ in the last bits.
        assertEquals(5.6370571, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(17f, map[0].getCameraPosition().zoom, 0f);
    }
}
