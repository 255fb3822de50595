package com.project.vivareal.adapter;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window of the map's markers. The selected listing is shown by the card pager below the
 * map, so the window over the pin is left empty.
 */
public class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Activity activity;

    public MapWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return new View(activity);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
