/*
 * One group of suggestions holds a code, its list of locations and their best score. The code is
 * turned into a localized singular or plural title through one shared lookup, and unknown codes
 * give an empty title.
 */
package com.project.vivareal.pojos;

import android.content.Context;

import com.project.vivareal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of location suggestions: "PPL" (cities), "NBH" (neighborhoods), "STR" (streets) or
 * "POI" (points of interest), with the best score among its locations.
 */
public class SearchLocationList {

    private String group;
    /**
     * The list starts empty, so getLocationList returns a non-null list unless
     * setLocationList(null) is called.
     */
    private List<SearchLocation> locationList = new ArrayList<>();
    private double maxScore;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<SearchLocation> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<SearchLocation> locationList) {
        this.locationList = locationList;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * The group's title; an unknown group gives "".
     */
    public String getGroupName(Context context) {
        // Resource id 0 marks an unknown group and gives "" instead of calling getString with an
        // id that does not exist.
        int resId = groupResId(false);
        return resId == 0 ? "" : context.getString(resId);
    }

    public String getGroupNamePlural(Context context) {
        // Same lookup with the plural ids. For example, "NBH" gives the
        // location_group_neighborhoods string.
        int resId = groupResId(true);
        return resId == 0 ? "" : context.getString(resId);
    }

    private int groupResId(boolean plural) {
        // A switch on a null String throws NullPointerException, so a null group is turned into 0
        // first.
        if (group == null) {
            return 0;
        }
        // The match is case-sensitive, so "ppl" falls to the default and yields 0.
        switch (group) {
            case "PPL":
                return plural ? R.string.location_group_cities : R.string.location_group_city;
            case "NBH":
                return plural ? R.string.location_group_neighborhoods : R.string.location_group_neighborhood;
            case "STR":
                return plural ? R.string.location_group_streets : R.string.location_group_street;
            case "POI":
                return plural ? R.string.location_group_pois : R.string.location_group_poi;
            default:
                return 0;
        }
    }
}
