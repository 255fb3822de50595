package com.project.vivareal.core.enums;

/**
 * How much of its address a listing shows; only ALL shows the street.
 */
public enum DisplayAddress {
    ALL,
    STREET,
    NEIGHBORHOOD
}
