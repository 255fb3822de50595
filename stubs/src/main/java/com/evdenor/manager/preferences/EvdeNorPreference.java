// Stand-in for the push-marketing SDK's preference declaration (the SDK is not served): a user
// preference's key, label and value type.
package com.evdenor.manager.preferences;

public class EvdeNorPreference {
    public enum Type {
        STRING, NUMBER, BOOLEAN
    }

    private final String key;
    private final String label;
    private final Type type;

    public EvdeNorPreference(String key, String label, Type type) {
        this.key = key;
        this.label = label;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public Type getType() {
        return type;
    }
}
