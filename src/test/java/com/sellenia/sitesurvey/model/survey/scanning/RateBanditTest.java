/*
 * Checks how RateBandit picks a band from a frequency in MHz, a list of rates and an access point
 * channel. A 5 GHz frequency gives A. At 2.4 GHz, any rate outside CCK_RATES gives G, and only
 * CCK_RATES gives B. A zero frequency leaves the choice to the channel.
 */
package com.sellenia.sitesurvey.model.survey.scanning;

import static org.junit.Assert.assertEquals;

import com.sellenia.wifi.Channel;
import com.sellenia.wifi.WlanBand;

import org.junit.Test;

public class RateBanditTest {

    private static final int[] CCK_RATES = { 2, 4, 11, 22 };
    private final RateBandit bandit = new RateBandit();

    @Test
    public void fiveGigahertzIsA() {
        assertEquals(WlanBand.A, bandit.getWlanBand(5180, new int[] { 12, 24, 48 }, Channel.fromNumber(36)));
    }

    @Test
    public void anOfdmRateOnTwoPointFourGigahertzIsG() {
        assertEquals(WlanBand.G, bandit.getWlanBand(2437, new int[] { 2, 4, 11, 22, 12, 0 }, Channel.fromNumber(6)));
    }

    @Test
    public void onlyCckRatesOnTwoPointFourGigahertzIsB() {
        assertEquals(WlanBand.B, bandit.getWlanBand(2412, CCK_RATES, Channel.fromNumber(1)));
    }

    @Test
    public void withoutFrequencyTheAccessPointChannelDecides() {
        // Channel 40 gives A and channel 11 gives B, even with the same CCK rates.
        assertEquals(WlanBand.A, bandit.getWlanBand(0, CCK_RATES, Channel.fromNumber(40)));
        assertEquals(WlanBand.B, bandit.getWlanBand(0, CCK_RATES, Channel.fromNumber(11)));
    }
}
