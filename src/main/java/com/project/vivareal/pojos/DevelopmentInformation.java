/*
 * Carries summary data for a development as From/To ranges for area, bathrooms, parking spots,
 * rooms and price, plus project name, logo URL, construction status and discount fields. Logic
 * lives only in isPriceVisible and the nested DiscountStatus, which turns the raw discount status
 * string into an enum value; the other members are plain accessors.
 */
package com.project.vivareal.pojos;

public class DevelopmentInformation {

    /**
     * Each From/To pair is stored independently; nothing here checks that the From value does not
     * exceed the To value.
     */
    private int areaFrom;
    private int areaTo;
    private int bathroomsFrom;
    private int bathroomsTo;
    private String constructionStatus;
    private String constructionStatusCode;
    private String discountName;
    private String discountStatus;
    private double discountValue;
    public int parkingSpotsFrom;
    private int parkingSpotsTo;
    private double priceFrom;
    private double priceTo;
    private String projectName;
    private String projectUrlLogo;
    private int roomsFrom;
    private int roomsTo;
    private boolean showDiscount;

    public int getAreaFrom() {
        return areaFrom;
    }

    public int getAreaTo() {
        return areaTo;
    }

    public int getBathroomsFrom() {
        return bathroomsFrom;
    }

    public int getBathroomsTo() {
        return bathroomsTo;
    }

    public String getConstructionStatusCode() {
        return constructionStatusCode;
    }

    public String getDiscountName() {
        return discountName;
    }

    /**
     * Returns the raw string; DiscountStatus.from converts it to an enum value.
     */
    public String getDiscountStatus() {
        return discountStatus;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public int getParkingSpotsFrom() {
        return parkingSpotsFrom;
    }

    public int getParkingSpotsTo() {
        return parkingSpotsTo;
    }

    public double getPriceFrom() {
        return priceFrom;
    }

    public double getPriceTo() {
        return priceTo;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectUrlLogo() {
        return projectUrlLogo;
    }

    public int getRoomsFrom() {
        return roomsFrom;
    }

    public int getRoomsTo() {
        return roomsTo;
    }

    /**
     * Depends only on the lower bound: priceFrom 0, the default for an unset double, hides the
     * price whatever priceTo holds, while priceFrom 150000 shows it.
     */
    public boolean isPriceVisible() {
        return priceFrom > 0;
    }

    public boolean isShowDiscount() {
        return showDiscount;
    }

    public void setAreaFrom(int areaFrom) {
        this.areaFrom = areaFrom;
    }

    public void setAreaTo(int areaTo) {
        this.areaTo = areaTo;
    }

    public void setBathroomsFrom(int bathroomsFrom) {
        this.bathroomsFrom = bathroomsFrom;
    }

    public void setBathroomsTo(int bathroomsTo) {
        this.bathroomsTo = bathroomsTo;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public void setDiscountStatus(String discountStatus) {
        this.discountStatus = discountStatus;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public void setParkingSpotsFrom(int parkingSpotsFrom) {
        this.parkingSpotsFrom = parkingSpotsFrom;
    }

    public void setParkingSpotsTo(int parkingSpotsTo) {
        this.parkingSpotsTo = parkingSpotsTo;
    }

    public void setPriceFrom(double priceFrom) {
        this.priceFrom = priceFrom;
    }

    public void setPriceTo(double priceTo) {
        this.priceTo = priceTo;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectUrlLogo(String projectUrlLogo) {
        this.projectUrlLogo = projectUrlLogo;
    }

    public void setRoomsFrom(int roomsFrom) {
        this.roomsFrom = roomsFrom;
    }

    public void setRoomsTo(int roomsTo) {
        this.roomsTo = roomsTo;
    }

    public void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }

    public enum DiscountStatus {
        ACTIVE, FINISHED, FEATURED;

        /**
         * Matching ignores case because the input is upper-cased first: "featured" gives FEATURED
         * and "Active" gives ACTIVE. Null or any other text, e.g. "EXPIRED", falls through to
         * FINISHED, so the result is never null.
         */
        public static DiscountStatus from(String status) {
            if (status != null) {
                switch (status.toUpperCase()) {
                    case "FINISHED":
                        return FINISHED;
                    case "FEATURED":
                        return FEATURED;
                    case "ACTIVE":
                        return ACTIVE;
                }
            }
            return FINISHED;
        }
    }
}
