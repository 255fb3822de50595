/*
 * Holds one list of unit types for a development. It is Serializable because Property writes its
 * groups into a Parcel with writeSerializable, which needs the whole object graph to serialize.
 */
package com.project.vivareal.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * A group of unit types of a development.
 */
public class DevelopmentUnitGroup implements Serializable {

    private List<DevelopmentUnitTypeResource> unitTypeResources;

    public List<DevelopmentUnitTypeResource> getUnitTypeResources() {
        return unitTypeResources;
    }

    public void setUnitTypeResources(List<DevelopmentUnitTypeResource> unitTypeResources) {
        this.unitTypeResources = unitTypeResources;
    }
}
