package com.project.vivareal.legacyAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The A/B test variants this user was given, as AbTestTool ran them: one "test: variant" entry per
 * test, the last variant run winning.
 */
public class ApptimizeUtil {

    private static final Map<String, String> variations = new LinkedHashMap<>();

    public static synchronized void addTestVariation(String testName, String variantName) {
        variations.put(testName, variantName);
    }

    public static synchronized List<String> getTestVariations() {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : variations.entrySet()) {
            result.add(entry.getKey() + ": " + entry.getValue());
        }
        return result;
    }
}
