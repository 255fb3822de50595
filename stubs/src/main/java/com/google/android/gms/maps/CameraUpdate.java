// Stand-in for Play services maps' CameraUpdate (the maps SDK needs the Play services app): a
// camera move that the map applies to its own size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(GoogleMap map);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
