/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services on a device and
 * never calls onMapReady under Robolectric: the members the app calls only. The fragment hands a
 * GoogleMap to getMapAsync once its view exists, and draws the map's markers as plain dots around
 * the camera target; no map tiles.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            callback.onMapReady(map);
        } else {
            waiting.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : waiting) {
            callback.onMapReady(map);
        }
        waiting.clear();
    }

    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(222, 236, 214));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            LatLng centre = map.getCameraPosition().target;
            float scale = 200000f; // pixels per degree
            paint.setTextSize(36);
            for (Marker marker : map.getMarkers()) {
                float x = getWidth() / 2f + (float) (marker.getPosition().longitude - (centre == null ? 0 : centre.longitude)) * scale;
                float y = getHeight() / 2f - (float) (marker.getPosition().latitude - (centre == null ? 0 : centre.latitude)) * scale;
                paint.setColor(Color.HSVToColor(new float[]{marker.getHue(), 0.9f, 0.9f}));
                canvas.drawCircle(x, y, 18, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(String.valueOf(marker.getTitle()), x + 24, y + 12, paint);
            }
        }
    }
}
