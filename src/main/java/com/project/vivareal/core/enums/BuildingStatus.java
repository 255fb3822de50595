/*
 * Maps building-status codes to enum constants. Each constant carries a Portuguese display name
 * returned by toString and a short-label string resource from shortNameResId. from() matches exact
 * codes, and null or unknown input falls back to ANY.
 */
package com.project.vivareal.core.enums;

import com.project.vivareal.core.R;

public enum BuildingStatus {
    ANY("Todos"),
    UNDER_CONSTRUCTION("Em construção"),
    RENOVATION("Em reforma"),
    PLAN_ONLY("Na planta"),
    LAND_ONLY("Terreno"),
    BUILT("Pronto para morar");

    private String readableName;

    BuildingStatus(String readableName) {
        this.readableName = readableName;
    }

    public static BuildingStatus from(String value) {
        if(value != null) {
            // Matching is case-sensitive and exact, so "built" or " BUILT" returns ANY.
            switch (value) {
                case "UNDER_CONSTRUCTION":
                    return UNDER_CONSTRUCTION;
                case "RENOVATION":
                    return RENOVATION;
                case "PLAN_ONLY":
                    return PLAN_ONLY;
                case "LAND_ONLY":
                    return LAND_ONLY;
                case "BUILT":
                    return BUILT;
                default:
                    return ANY;
            }
        }
        return ANY;
    }

    public int shortNameResId() {
        switch (this) {
            case UNDER_CONSTRUCTION:
                return R.string.building_status_under_construction_short;
            case RENOVATION:
                return R.string.building_status__renovation_short;
            case PLAN_ONLY:
                return R.string.building_status_plan_only_short;
            case LAND_ONLY:
                return R.string.building_status_land_only_short;
            case BUILT:
                return R.string.building_status_built_short;
            // ANY reaches this default and so gets the unavailable short label.
            default:
                return R.string.building_status_unavaliabe_short;
        }
    }

    @Override
    public String toString() {
        // Returns the display name, not the constant name, so valueOf(toString()) would throw; use
        // name() when the code itself is needed.
        return readableName;
    }
}
