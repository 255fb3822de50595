package com.project.vivareal.core.enums;

/**
 * How the user wants the advertiser to answer a lead.
 */
public enum PreferredContact {
    EMAIL,
    PHONE
}
