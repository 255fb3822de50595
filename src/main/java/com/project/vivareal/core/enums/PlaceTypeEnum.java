package com.project.vivareal.core.enums;

import com.project.vivareal.core.R;

/**
 * Categories of the user's points of interest, each with its tab title.
 */
public enum PlaceTypeEnum {
    MY_POI(R.string.poi_type_my_poi),
    HOME(R.string.poi_type_home),
    WORK(R.string.poi_type_work),
    OTHER(R.string.poi_type_other);

    public final int titleResId;

    PlaceTypeEnum(int titleResId) {
        this.titleResId = titleResId;
    }
}
