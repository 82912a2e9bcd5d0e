package com.sellenia.wifi;

/**
 * A channel whose number is not known; it has no neighbours to extend to.
 */
public class UnknownChannel extends Channel {

    public static final UnknownChannel INSTANCE = new UnknownChannel();

    private UnknownChannel() {
        super(0);
    }

    @Override
    public Channel extendAbove() {
        return this;
    }

    @Override
    public Channel extendBelow() {
        return this;
    }

    @Override
    public String toString() {
        return "unknown";
    }
}
