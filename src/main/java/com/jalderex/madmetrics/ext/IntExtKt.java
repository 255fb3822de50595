package com.jalderex.madmetrics.ext;

public final class IntExtKt {
    public static final long minutesToMillis(int i) {
        // i * 60 is computed as an int, so i must stay within ±35,791,394.
        return i * 60 * 1000L;
    }
}
