// Stand-in for Apptimize's dynamic variables (the Apptimize SDK is not served and its experiment
// service cannot be reached): with no experiment assigned, a variable keeps its default value.
package com.apptimize;

public final class ApptimizeVar<T> {
    private final T defaultValue;

    private ApptimizeVar(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<Integer> createInteger(String name, Integer defaultValue) {
        return new ApptimizeVar<>(defaultValue);
    }

    public static ApptimizeVar<String> createString(String name, String defaultValue) {
        return new ApptimizeVar<>(defaultValue);
    }

    public T value() {
        return defaultValue;
    }
}
