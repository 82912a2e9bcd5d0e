package com.sellenia.survey.physics;

/**
 * A signal or noise power in dBm.
 */
public class Power {

    private final int dBm;

    protected Power(int dBm) {
        this.dBm = dBm;
    }

    public static Power dBm(int dBm) {
        return new Power(dBm);
    }

    @Override
    public String toString() {
        return dBm + " dBm";
    }
}
