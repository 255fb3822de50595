/*
 * Holds a named, categorized place whose coordinates sit inside nested Geometry and Location
 * objects, which getLatitude and getLongitude read through.
 */
package com.project.vivareal.pojos;

public class ColumbusPlace {

    private String category;
    private Geometry geometry;
    private String name;

    public String getCategory() {
        return category;
    }

    /**
     * Throws NullPointerException if geometry or its geoLocation is null.
     */
    public double getLatitude() {
        return geometry.geoLocation.latitude;
    }

    public double getLongitude() {
        return geometry.geoLocation.longitude;
    }

    public String getName() {
        return name;
    }

    public class Location {
        public double latitude;
        public double longitude;
    }

    public class Geometry {
        public Location geoLocation;
    }
}
