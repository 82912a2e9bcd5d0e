/*
 * Fixed sets of channel numbers, one per band, built once as Channel objects and checked with
 * contains. RateBandit uses A_CHANNELS to choose 5 GHz when the frequency gives no answer.
 */
package com.sellenia.wifi;

import java.util.HashSet;
import java.util.Set;

/**
 * The channel numbers of one frequency band.
 */
public class ChannelSet {

    /**
     * 5 GHz channels.
     */
    public static final ChannelSet A_CHANNELS = new ChannelSet(34, 36, 38, 40, 42, 44, 46, 48, 52, 56, 60, 64,
            100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 149, 153, 157, 161, 165);
    /**
     * 2.4 GHz channels.
     */
    public static final ChannelSet BG_CHANNELS = new ChannelSet(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);

    private final Set<Channel> channels = new HashSet<Channel>();

    private ChannelSet(int... numbers) {
        for (int each : numbers) {
            // contains relies on Channel's equals and hashCode, which compare only the number, so
            // any Channel with the same number matches.
            channels.add(Channel.fromNumber(each));
        }
    }

    public boolean contains(Channel channel) {
        return channels.contains(channel);
    }
}
