package com.project.vivareal.core.common;

import android.text.TextUtils;

import com.project.vivareal.core.enums.UnityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unit type ids as the filter keeps them: a comma-separated list of UnityType names. Filters saved
 * by older versions hold the legacy ids of PropertyTypeId, which are turned into the new names.
 */
public class UnityTypeUtil {

    private static final Map<String, String> LEGACY_TO_NEW = new HashMap<>();

    static {
        LEGACY_TO_NEW.put("APART", UnityType.APARTMENT.name());
        LEGACY_TO_NEW.put("SOBRADO", UnityType.TWO_STORY_HOUSE.name());
        LEGACY_TO_NEW.put("CONDO", UnityType.CONDOMINIUM.name());
        LEGACY_TO_NEW.put("LOTE", UnityType.RESIDENTIAL_ALLOTMENT_LAND.name());
        LEGACY_TO_NEW.put("COBERTURA", UnityType.PENTHOUSE.name());
        LEGACY_TO_NEW.put("AGRI", UnityType.FARM.name());
        LEGACY_TO_NEW.put("FINCA", UnityType.FARM.name());
        LEGACY_TO_NEW.put("BODEGA", UnityType.SHED_DEPOSIT_WAREHOUSE.name());
        LEGACY_TO_NEW.put("CONSULTORIO", UnityType.OFFICE.name());
        LEGACY_TO_NEW.put("DUPLEX", UnityType.TWO_STORY_HOUSE.name());
        LEGACY_TO_NEW.put("EDICOM", UnityType.COMMERCIAL_BUILDING.name());
        LEGACY_TO_NEW.put("EDIRES", UnityType.RESIDENTIAL_BUILDING.name());
        LEGACY_TO_NEW.put("LOCAL", UnityType.COMMERCIAL_PROPERTY.name());
    }

    /**
     * "APARTMENT,HOME" gives [APARTMENT, HOME]; null or "" gives an empty list.
     */
    public static List<String> splitUnityTypeIds(String ids) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    result.add(id.trim());
                }
            }
        }
        return result;
    }

    public static String concatIds(List<String> ids) {
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    /**
     * Legacy ids become their UnityType name; other ids are kept. Duplicates are dropped.
     */
    public static List<String> convertLegacyPropertyTypesToNew(List<String> ids) {
        List<String> result = new ArrayList<>();
        for (String id : ids) {
            String converted = LEGACY_TO_NEW.containsKey(id) ? LEGACY_TO_NEW.get(id) : id;
            if (!result.contains(converted)) {
                result.add(converted);
            }
        }
        return result;
    }
}
