package com.jalderex.madmetrics.ext;

public final class IntExtKt {
    public static final long minutesToMillis(int minutes) {
        // minutes * 60 is computed as an int, so minutes must stay within ±35,791,394.
        return minutes * 60 * 1000L;
    }
}
