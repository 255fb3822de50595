package com.project.vivareal.core.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Business types of the listings API, each with the legacy id that filters and properties keep.
 */
public enum BusinessType {
    SALE("VENTA"),
    RENTAL("RENTA"),
    SALE_RENTAL("VENTA_RENTA");

    public final String businessIdLegacy;

    BusinessType(String businessIdLegacy) {
        this.businessIdLegacy = businessIdLegacy;
    }


    /**
     * "VENTA" gives [SALE], "RENTA" gives [RENTAL] and "VENTA_RENTA" gives [SALE, RENTAL]. Null or
     * an unknown id gives an empty list.
     */
    public static List<BusinessType> getBusinessTypeFromLegacy(String businessIdLegacy) {
        List<BusinessType> result = new ArrayList<>();
        if (SALE_RENTAL.businessIdLegacy.equals(businessIdLegacy)) {
            result.add(SALE);
            result.add(RENTAL);
        } else if (SALE.businessIdLegacy.equals(businessIdLegacy)) {
            result.add(SALE);
        } else if (RENTAL.businessIdLegacy.equals(businessIdLegacy)) {
            result.add(RENTAL);
        }
        return result;
    }
}
