package com.sellenia.survey.physics;

/**
 * A power that was not measured, or whose reading was dropped.
 */
public class UnknownPower extends Power {

    public static final UnknownPower INSTANCE = new UnknownPower();

    private UnknownPower() {
        super(0);
    }

    @Override
    public String toString() {
        return "unknown";
    }
}
