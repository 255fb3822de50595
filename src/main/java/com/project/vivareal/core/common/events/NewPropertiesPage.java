package com.project.vivareal.core.common.events;

import com.project.vivareal.pojos.Property;

import java.util.List;

/**
 * A page of listings reached the result list.
 */
public class NewPropertiesPage {

    private final List<Property> properties;

    public NewPropertiesPage(List<Property> properties) {
        this.properties = properties;
    }
}
