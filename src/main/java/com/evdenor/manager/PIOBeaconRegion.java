/*
 * Plain data holder extending PIORegion with beacon fields: an iBeacon UUID, major and minor, two
 * Eddystone identifiers, and an id, proximity, name and tag, each stored as a String. Setters
 * assign values as given, with no parsing or validation, and getters return the stored value,
 * which is null until set.
 */
package com.evdenor.manager;

public class PIOBeaconRegion extends PIORegion {
    /**
     * Major and minor are kept as strings like the UUID, so callers convert them if they need
     * numbers.
     */
    private String iBeaconUUID;
    private String iBeaconMajor;
    private String iBeaconMinor;

    /**
     * Independent of the iBeacon fields; nothing here requires either group to be filled.
     */
    private String eddyStoneID1;
    private String eddyStoneID2;

    /**
     * Descriptive fields that no logic in this class reads.
     */
    private String beaconId;
    private String beaconProximity;
    private String beaconName;
    private String beaconTag;

    public String getBeaconId() { return beaconId; }
    public String getBeaconName() { return beaconName; }
    public String getBeaconProximity() {
        return beaconProximity;
    }
    public String getBeaconTag() { return beaconTag; }
    public String getEddyStoneID1() {
        return eddyStoneID1;
    }
    public String getEddyStoneID2() {
        return eddyStoneID2;
    }
    public String getiBeaconMajor() {
        return iBeaconMajor;
    }
    public String getiBeaconMinor() {
        return iBeaconMinor;
    }
    public String getiBeaconUUID() { return iBeaconUUID; }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }
    public void setBeaconName(String beaconName) {
        this.beaconName = beaconName;
    }
    public void setBeaconProximity(String beaconProximity) {
        this.beaconProximity = beaconProximity;
    }
    public void setBeaconTag(String beaconTag) {
        this.beaconTag = beaconTag;
    }
    public void setEddyStoneID1(String eddyStoneID1) {
        this.eddyStoneID1 = eddyStoneID1;
    }
    public void setEddyStoneID2(String eddyStoneID2) {
        this.eddyStoneID2 = eddyStoneID2;
    }
    public void setiBeaconMajor(String iBeaconMajor) {
        this.iBeaconMajor = iBeaconMajor;
    }
    public void setiBeaconMinor(String iBeaconMinor) {
        this.iBeaconMinor = iBeaconMinor;
    }
    public void setiBeaconUUID(String iBeaconUUID) {
        this.iBeaconUUID = iBeaconUUID;
    }
}
