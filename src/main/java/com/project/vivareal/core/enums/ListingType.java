package com.project.vivareal.core.enums;

/**
 * Listing kinds of the listings API; type is the value the API and the legacy Property use.
 */
public enum ListingType {
    DEVELOPMENT("DEVELOPMENT"),
    USED("USED");

    public final String type;

    ListingType(String type) {
        this.type = type;
    }

}
