package com.project.vivareal.core.enums;

/**
 * Publication status of a listing; only ACTIVE listings can be contacted.
 */
public enum ListingStatus {
    ACTIVE,
    INACTIVE,
    DELETED
}
