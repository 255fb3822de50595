/*
 * Carries one search place as a mutable, serializable bean. A suggestion is built with the no-arg
 * or id constructor and filled through setters. A map point comes from the coordinate constructor,
 * which is the only code that sets the map flag. isMapLocation combines that flag with the type
 * string, so a suggestion can also count as a map search. Fields that are never set stay 0, false
 * or null.
 */
package com.project.vivareal.pojos;

import java.io.Serializable;

/**
 * A place the user searches in: a location from the suggestions (city, neighborhood, street) with
 * its id, or a point of the map with a radius or a viewport.
 */
public class SearchLocation implements Serializable {

    /**
     * Null for a map point built from coordinates, since that constructor sets only position and
     * flag.
     */
    private String locationId;
    private String name;
    private String subTitle;
    /**
     * isMapLocation compares this with "MAP" ignoring case, so "map" or "Map" also mark a map
     * suggestion.
     */
    private String type;
    private String level;
    private String url;
    private int listingsCount;
    private String country;
    private String state;
    private String stateAbbreviation;
    private String city;
    private String zone;
    private String neighborhood;
    private String address;
    private String street;
    /**
     * Latitude and longitude stay 0 until they are set, except for a location built from
     * coordinates.
     */
    private double latitude;
    private double longitude;
    /**
     * Stays 0 until set.
     */
    private int radius;
    private float zoom;
    /**
     * Together with the next three fields these are the viewport corners. All four read 0 until
     * set, so a location without a viewport reports a zero box.
     */
    private double northeastLatitude;
    private double northeastLongitude;
    private double southwestLatitude;
    private double southwestLongitude;
    /**
     * This field has no setter, so after construction only the type string can make a location
     * map-like.
     */
    private boolean mapLocation;
    /**
     * Both flags default to false. Their setters are named setIsRecent and setIsCurrentSearch.
     */
    private boolean isRecent;
    private boolean isCurrentSearch;

    /**
     * With every field at its default, isMapLocation returns false until the type is set to "MAP".
     */
    public SearchLocation() { }

    /**
     * A point of the map.
     */
    public SearchLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Marks the point as a map location regardless of type, which stays null here.
        this.mapLocation = true;
    }

    public SearchLocation(String locationId) {
        // Name, subtitle and the other fields are left for the setters.
        this.locationId = locationId;
    }

    /**
     * True for a point of the map and for a suggestion of the map type.
     */
    public boolean isMapLocation() {
        // The flag is checked first. Calling equalsIgnoreCase on the literal returns false for a
        // null type instead of throwing. For example, with the flag false and type "map" the
        // result is true.
        return mapLocation || "MAP".equalsIgnoreCase(type);
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getListingsCount() {
        return listingsCount;
    }

    public void setListingsCount(int listingsCount) {
        this.listingsCount = listingsCount;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateAbbreviation() {
        return stateAbbreviation;
    }

    public void setStateAbbreviation(String stateAbbreviation) {
        this.stateAbbreviation = stateAbbreviation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Search radius around the point, in meters.
     */
    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public double getNortheastLatitude() {
        return northeastLatitude;
    }

    public void setNortheastLatitude(double northeastLatitude) {
        this.northeastLatitude = northeastLatitude;
    }

    public double getNortheastLongitude() {
        return northeastLongitude;
    }

    public void setNortheastLongitude(double northeastLongitude) {
        this.northeastLongitude = northeastLongitude;
    }

    public double getSouthwestLatitude() {
        return southwestLatitude;
    }

    public void setSouthwestLatitude(double southwestLatitude) {
        this.southwestLatitude = southwestLatitude;
    }

    public double getSouthwestLongitude() {
        return southwestLongitude;
    }

    public void setSouthwestLongitude(double southwestLongitude) {
        this.southwestLongitude = southwestLongitude;
    }

    public boolean isRecent() {
        return isRecent;
    }

    public void setIsRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    public boolean isCurrentSearch() {
        return isCurrentSearch;
    }

    public void setIsCurrentSearch(boolean isCurrentSearch) {
        this.isCurrentSearch = isCurrentSearch;
    }
}
