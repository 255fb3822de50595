// Stand-in for Play services maps' Projection (the maps SDK needs the Play services app).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        return map.visibleRegion();
    }
}
