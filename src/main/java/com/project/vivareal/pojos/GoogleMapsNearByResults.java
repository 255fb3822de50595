package com.project.vivareal.pojos;

import java.util.List;

/**
 * The places of one category near a point, nearest first.
 */
public class GoogleMapsNearByResults {

    private List<ColumbusPlace> pois;

    public List<ColumbusPlace> getPois() {
        return pois;
    }
}
