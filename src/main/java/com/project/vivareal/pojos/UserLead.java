/*
 * Holds one sent lead as the user-interest API returns it: its id, when it was made, the device
 * and trace ids, and the contacted listing. The Calendar getter hands out the stored object
 * itself, so changing that object changes this lead's date.
 */
package com.project.vivareal.pojos;

import java.util.Calendar;

/**
 * A lead the user sent, as the user-interest API lists it, with the contacted listing.
 */
public class UserLead {

    /**
     * A primitive, so an unset id reads as 0.
     */
    private long id;
    private Calendar createdAt;
    private String deviceId;
    private String traceId;
    private Property listing;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public Property getListing() {
        return listing;
    }

    public void setListing(Property listing) {
        this.listing = listing;
    }
}
