// Stand-in for the Places SDK's Place model (com.google.android.libraries.places; Places is a
// service client not rebuilt here): a place's id, name, address and position.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {
    public abstract String getId();

    public abstract String getName();

    public abstract String getAddress();

    public abstract LatLng getLatLng();
}
