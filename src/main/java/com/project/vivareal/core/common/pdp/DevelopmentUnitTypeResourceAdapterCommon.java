package com.project.vivareal.core.common.pdp;

import com.project.vivareal.pojos.DevelopmentUnitTypeResource;

import java.io.Serializable;
import java.util.List;

/**
 * One unit type of a development as its plan page shows it.
 */
public class DevelopmentUnitTypeResourceAdapterCommon implements Serializable {

    private final DevelopmentUnitTypeResource resource;

    public DevelopmentUnitTypeResourceAdapterCommon(DevelopmentUnitTypeResource resource) {
        this.resource = resource;
    }

    /**
     * The unit's plan, its first image, or null when it has none.
     */
    public String getPlanUrl() {
        List<String> images = resource.getImages();
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}
