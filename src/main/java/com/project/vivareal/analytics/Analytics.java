/*
 * Contract for setting the analytics user id and sending events to an optional list of providers.
 * The one-argument sendEvent passes null providers.
 */
package com.project.vivareal.analytics;

import com.jalderex.madmetrics.events.common.Event;
import com.project.vivareal.analytics.providers.Provider;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Analytics {
    void setUserId(@Nullable String user);
    void sendEvent(@NotNull Event event, @Nullable List<? extends Provider> providers);

    default void sendEvent(@NotNull Event event) {
        sendEvent(event, null);
    }

    final class DefaultImpls {
        /**
         * Static helper for default arguments: bit 2 of mask means providers was omitted and is
         * replaced by null. A non-null marker is rejected with an exception.
         */
        public static void sendEvent(Analytics instance, Event event, List providers, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendEvent");
            }
            if ((mask & 2) != 0) {
                providers = null;
            }
            instance.sendEvent(event, providers);
        }
    }
}
