// Stand-in for Play services location's LocationRequest (the fused provider needs the Play
// services app): how many fixes a request delivers before it ends.
package com.google.android.gms.location;

public class LocationRequest {
    private int numUpdates = Integer.MAX_VALUE;

    public LocationRequest() {
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        if (numUpdates <= 0) {
            throw new IllegalArgumentException("invalid numUpdates: " + numUpdates);
        }
        this.numUpdates = numUpdates;
        return this;
    }

    public int getNumUpdates() {
        return numUpdates;
    }
}
