// Stand-in for Play services location's LocationListener (the fused provider needs the Play
// services app): receives the fixes that a location request delivers.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
