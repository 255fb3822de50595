/*
 * Holds the result count of each section of a search. The constructors set the counts, and only
 * listings and mix have setters. getTotalCount sums the sections that the list shows.
 */
package com.project.vivareal.pojos;

/**
 * Result counts of a listing search by section. The total counts what the list shows: listings,
 * nearby and expansion results; developments are already among the listings.
 */
public class PropertyCount {

    private int listingsCount;
    private int developmentCount;
    private int nearbyCount;
    private int expansionCount;
    private int mixCount;

    /**
     * Every count stays 0, so the total is 0.
     */
    public PropertyCount() { }

    /**
     * Development, nearby, expansion and mix stay 0, so the total equals listingsCount.
     */
    public PropertyCount(int listingsCount) {
        this.listingsCount = listingsCount;
    }

    public PropertyCount(int listingsCount, int developmentCount, int nearbyCount, int expansionCount, int mixCount) {
        this.listingsCount = listingsCount;
        this.developmentCount = developmentCount;
        this.nearbyCount = nearbyCount;
        this.expansionCount = expansionCount;
        this.mixCount = mixCount;
    }

    /**
     * Development and mix are left out of the sum. For example, 10 listings, 3 nearby, 2 expansion
     * and 5 mix give 15.
     */
    public int getTotalCount() {
        return listingsCount + nearbyCount + expansionCount;
    }

    public int getListingsCount() {
        return listingsCount;
    }

    public void setListingsCount(int listingsCount) {
        this.listingsCount = listingsCount;
    }

    public int getDevelopmentCount() {
        return developmentCount;
    }

    public int getNearbyCount() {
        return nearbyCount;
    }

    public int getExpansionCount() {
        return expansionCount;
    }

    public int getMixCount() {
        return mixCount;
    }

    public void setMixCount(int mixCount) {
        this.mixCount = mixCount;
    }
}
