/*
 * Channels are compared and hashed by number alone, so two separately built instances for channel
 * 6 are equal. fromNumber sends any number of zero or less to the shared UnknownChannel instead of
 * building a Channel, and the extend methods step four channels through it.
 */
package com.sellenia.wifi;

/**
 * An 802.11 channel, identified by its number; number 0 (or less) is UnknownChannel.
 */
public class Channel {

    private static final int EXT_CHANNEL_OFFSET = 4;

    private final int number;

    protected Channel(int number) {
        this.number = number;
    }

    public static Channel fromNumber(int number) {
        if (number <= 0) {
            return UnknownChannel.INSTANCE;
        }
        return new Channel(number);
    }

    public Channel extendAbove() {
        return fromNumber(number + EXT_CHANNEL_OFFSET);
    }

    /**
     * Channel 3 gives 3 - 4 = -1, which fromNumber turns into UnknownChannel.
     */
    public Channel extendBelow() {
        return fromNumber(number - EXT_CHANNEL_OFFSET);
    }

    @Override
    public int hashCode() {
        return number;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Channel)) {
            return false;
        }
        return ((Channel) obj).number == number;
    }

    @Override
    public String toString() {
        return String.valueOf(number);
    }
}
