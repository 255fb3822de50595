// Stand-in for the push-marketing SDK's preference declaration (the SDK is not served): the value
// type a user preference is declared with.
package com.evdenor.manager.preferences;

public class EvdeNorPreference {
    public enum Type {
        STRING
    }
}
