/*
 * Wraps one DevelopmentUnitGroup. The interface declares no methods, so the group is only held.
 */
package com.project.vivareal.core.common.pdp.adapter;

import com.project.vivareal.pojos.DevelopmentUnitGroup;

public class DevelopmentUnitGroupAdapterImpl implements DevelopmentUnitGroupAdapter {

    private final DevelopmentUnitGroup developmentUnitGroup;

    public DevelopmentUnitGroupAdapterImpl(DevelopmentUnitGroup developmentUnitGroup) {
        this.developmentUnitGroup = developmentUnitGroup;
    }
}
