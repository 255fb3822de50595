package com.jalderex.madmetrics.providers;

import com.jalderex.madmetrics.model.common.ProviderEvent;

import org.jetbrains.annotations.NotNull;

public interface TrackerProvider {
    /**
     * The name that MadMetrics.track matches against the requested third-party providers.
     */
    @NotNull String getName();

    void trackEvent(@NotNull ProviderEvent event);
}
