/*
 * Hands the loaded saved listings to the event's receivers. The list passed in is the same one the
 * getter returns.
 */
package com.project.vivareal.core.common.events;

import com.project.vivareal.pojos.Property;

import java.util.List;

/**
 * The listings the user saved.
 */
public class SavedPropertiesLoadedEvent {

    private final List<Property> properties;

    public SavedPropertiesLoadedEvent(List<Property> properties) {
        this.properties = properties;
    }

    public List<Property> getProperties() {
        return properties;
    }
}
