/*
 * Hands out a session id and replaces it when a call comes more than the timeout after the
 * previous call; every call then becomes the new last access.
 */
package com.jalderex.madmetrics.session;

import org.jetbrains.annotations.NotNull;

public final class SessionRepositoryImpl implements SessionRepository {
    public long           lastAccessTime;
    public String         sessionId;
    public long          timeoutMillis;

    public SessionRepositoryImpl(long defaultSessionTimeoutMillis) {
        timeoutMillis = defaultSessionTimeoutMillis;
        sessionId = RandomUUIDKt.randomUuid();
    }

    @Override
    @NotNull
    public String currentSessionId(long timestampMillis) {
        // A gap exactly equal to the timeout keeps the id. lastAccessTime starts at 0, so a first
        // call with an epoch timestamp renews the id.
        if ((timestampMillis - getLastAccessTime()) > getTimeoutMillis()) {
            sessionId = RandomUUIDKt.randomUuid();
        }

        setLastAccessTime(timestampMillis);
        return sessionId;
    }

    public long getLastAccessTime() {
        return this.lastAccessTime;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public void setLastAccessTime(long j) {
        this.lastAccessTime = j;
    }
}
