// Stand-in for Play services maps' CameraUpdateFactory (the maps SDK needs the Play services app).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(GoogleMap map) {
                return new CameraPosition(latLng, zoom);
            }
        });
    }

    /** Centres the bounds and picks the highest zoom that shows them inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(GoogleMap map) {
                return new CameraPosition(bounds.getCenter(), map.zoomToFit(bounds, padding));
            }
        });
    }
}
