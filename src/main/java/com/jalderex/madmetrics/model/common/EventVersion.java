/*
 * Wraps a positive event version number and renders it as "v." followed by the number.
 */
package com.jalderex.madmetrics.model.common;

import org.jetbrains.annotations.NotNull;

public final class EventVersion {

    public final int version;

    public EventVersion(int i) {
        try {
            version = i;
            // Versions below 1 throw InvalidParamsException through sneakyThrow, which rethrows it
            // unchanged whatever its type, with no throws clause.
            if (i < 1) throw new InvalidParamsException("The version parameter should be > 0");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    @NotNull
    public String toString() {
        return "v." + version;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
