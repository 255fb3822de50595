/*
 * Supplies the session id in effect at a given millisecond timestamp.
 */
package com.jalderex.madmetrics.session;

import org.jetbrains.annotations.NotNull;

public interface SessionRepository {
    @NotNull String currentSessionId(long timestampMillis);
}
