// Stand-in for Play services maps' Marker (the maps SDK needs the Play services app): a marker that
// its map keeps until it is removed or the map is cleared.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private final String title;
    private boolean infoWindowShown;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (!owner.contains(this)) {
            throw new IllegalArgumentException("Unmanaged descriptor");
        }
        this.icon = icon;
    }

    public void showInfoWindow() {
        for (Marker other : owner) {
            other.infoWindowShown = false;
        }
        infoWindowShown = owner.contains(this);
    }

    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }
}
