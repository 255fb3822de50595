/*
 * Provides one shared session repository, built at class load, whose session id renews after more
 * than thirty minutes without access.
 */
package com.jalderex.madmetrics;

import com.jalderex.madmetrics.ext.IntExtKt;
import com.jalderex.madmetrics.session.SessionRepository;
import com.jalderex.madmetrics.session.SessionRepositoryImpl;

import org.jetbrains.annotations.NotNull;

public final class Injection {
    @NotNull
    public static final Injection INSTANCE = new Injection();
    /**
     * Non-final, so it can be reassigned.
     */
    @NotNull
    public static SessionRepository sessionRepository = new SessionRepositoryImpl(IntExtKt.minutesToMillis(30));

    @NotNull
    public final SessionRepository getSessionRepository() {
        return sessionRepository;
    }
}
