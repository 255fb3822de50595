package com.project.vivareal.pojos;

/**
 * A location id with an optional street inside it, as a listing query filters by them.
 */
public class LocationStreet {

    private final String locationId;
    private final String street;

    public LocationStreet(String locationId, String street) {
        this.locationId = locationId;
        this.street = street;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getStreet() {
        return street;
    }
}
