package com.project.vivareal.core.enums;

/**
 * Recommendation engines a deep link can name.
 */
public enum Recommender {
    SIMILARITY,
    COOCCURRENCE;

    /**
     * Case-insensitive; null or an unknown name gives null.
     */
    public static Recommender fromRouterString(String value) {
        if (value != null) {
            for (Recommender recommender : values()) {
                if (recommender.name().equalsIgnoreCase(value)) {
                    return recommender;
                }
            }
        }
        return null;
    }
}
