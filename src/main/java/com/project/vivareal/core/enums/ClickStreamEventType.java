package com.project.vivareal.core.enums;

/**
 * Kind of interaction a clickstream event records.
 */
public enum ClickStreamEventType {
    OTHER,
    CLICK,
    SCROLL,
    PAGELOAD,
    PAGEVIEW
}
