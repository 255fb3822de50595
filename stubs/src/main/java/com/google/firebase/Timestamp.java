// Stand-in for Firebase's Timestamp (shipped with Firestore, which is not served here): a point in
// time as seconds and nanoseconds since the epoch; the document store keeps dates in this form and
// orders them.
package com.google.firebase;

import java.util.Date;

public final class Timestamp implements Comparable<Timestamp> {
    private final long seconds;
    private final int nanoseconds;

    public Timestamp(long seconds, int nanoseconds) {
        if (nanoseconds < 0 || nanoseconds >= 1_000_000_000) {
            throw new IllegalArgumentException("Timestamp nanoseconds out of range: " + nanoseconds);
        }
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public Timestamp(Date date) {
        this(Math.floorDiv(date.getTime(), 1000L), (int) Math.floorMod(date.getTime(), 1000L) * 1_000_000);
    }

    public Date toDate() {
        return new Date(seconds * 1000L + nanoseconds / 1_000_000);
    }

    @Override
    public int compareTo(Timestamp other) {
        return seconds != other.seconds ? Long.compare(seconds, other.seconds) : Integer.compare(nanoseconds, other.nanoseconds);
    }
}
