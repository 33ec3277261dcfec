// Replacement for Firestore's com.google.firebase.Timestamp: a point in time in seconds and
// nanoseconds, with the member the app reads.
package com.google.firebase;

public class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public long getSeconds() {
        return seconds;
    }
}
