/*
 * Stand-in for Duration of the Time and Money library, which no registry serves: a length of
 * time in milliseconds, with only what this project calls.
 */
package com.domainlanguage.time;

public class Duration {

    final long milliseconds;

    private Duration(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    public static Duration milliseconds(long milliseconds) {
        return new Duration(milliseconds);
    }
}
