/*
 * Listing status parsed from exact upper-case strings. Null or unrecognized values map to
 * FINISHED, not ACTIVE.
 */
package com.project.vivareal.core.enums;

public enum Status {
    ACTIVE,
    FINISHED,
    FEATURED;

    public static Status from(String value) {
        if(value != null) {
            switch (value) {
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
