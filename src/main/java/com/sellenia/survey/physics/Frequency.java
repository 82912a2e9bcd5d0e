/*
 * Wraps a frequency as an int count of hertz, made through hertz() and printed like "2400 Hz".
 */
package com.sellenia.survey.physics;

/**
 * A frequency in hertz.
 */
public class Frequency {

    private final int hertz;

    private Frequency(int hertz) {
        this.hertz = hertz;
    }

    public static Frequency hertz(int hertz) {
        return new Frequency(hertz);
    }

    @Override
    public String toString() {
        return hertz + " Hz";
    }
}
