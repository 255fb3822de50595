/*
 * Links a saved listing (Property) with an id, creation time and device id; the one-argument
 * constructor fills only the listing, leaving id at 0 and the other fields null until set.
 */
package com.project.vivareal.pojos;

import java.util.Calendar;

public class Favorite {

    private Calendar createdAt;
    private long id;
    private Property listing;
    private String deviceId;

    public Favorite() { }

    public Favorite(Property listing) {
        this.listing = listing;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getId() {
        return id;
    }

    public Property getListing() {
        return listing;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setListing(Property listing) {
        this.listing = listing;
    }
}
