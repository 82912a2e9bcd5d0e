/*
 * Stand-in for TimePoint of the Time and Money library, which no registry serves: a point in
 * time kept as milliseconds since the epoch, with only what this project calls.
 */
package com.domainlanguage.time;

import java.time.Instant;

public class TimePoint {

    private final long millisecondsSinceEpoch;

    private TimePoint(long millisecondsSinceEpoch) {
        this.millisecondsSinceEpoch = millisecondsSinceEpoch;
    }

    public static TimePoint fromMilliseconds(long millisecondsSinceEpoch) {
        return new TimePoint(millisecondsSinceEpoch);
    }

    public TimePoint plus(Duration duration) {
        return new TimePoint(millisecondsSinceEpoch + duration.milliseconds);
    }

    /**
     * UTC in ISO-8601, e.g. 2024-05-01T12:00:00.250Z.
     */
    @Override
    public String toString() {
        return Instant.ofEpochMilli(millisecondsSinceEpoch).toString();
    }
}
