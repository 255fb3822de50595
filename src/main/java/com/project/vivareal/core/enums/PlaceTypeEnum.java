package com.project.vivareal.core.enums;

import com.project.vivareal.core.R;

/**
 * Categories of points of interest, each with its tab title: the user's own places (MY_POI, of
 * types HOME, WORK and OTHER) and the kinds of places searched near a listing.
 */
public enum PlaceTypeEnum {
    MY_POI(R.string.poi_type_my_poi),
    HOME(R.string.poi_type_home),
    WORK(R.string.poi_type_work),
    OTHER(R.string.poi_type_other),
    SCHOOL(R.string.poi_type_school),
    TRANSPORT(R.string.poi_type_transport);

    public final int titleResId;

    PlaceTypeEnum(int titleResId) {
        this.titleResId = titleResId;
    }
}
