/*
 * Carries the loaded contacted listings to the event's receivers. The list is stored as given, so
 * changes to it are seen through the getter.
 */
package com.project.vivareal.core.common.events;

import com.project.vivareal.pojos.Property;

import java.util.List;

/**
 * The listings the user contacted.
 */
public class ContactedPropertiesLoadedEvent {

    private final List<Property> properties;

    public ContactedPropertiesLoadedEvent(List<Property> properties) {
        this.properties = properties;
    }

    public List<Property> getProperties() {
        return properties;
    }
}
