package com.sellenia.sitesurvey.model.survey.scanning;

import com.sellenia.wifi.Channel;
import com.sellenia.wifi.ChannelSet;
import com.sellenia.wifi.WlanBand;

/**
 * Tells an access point's band from the scan frequency and its supported rates.
 */
public class RateBandit {

    /**
     * The OFDM rates 6, 9, 12, 18, 24, 36, 48 and 54 Mb/s in 500 kb/s units.
     */
    private static final int[] OFDM_RATES = { 12, 18, 24, 36, 48, 72, 96, 108 };

    /**
     * @param channelFrequency the scan channel's centre frequency in MHz, 0 when unknown
     * @param rates supported rates in 500 kb/s units
     * @param accessPointChannel decides between 5 and 2.4 GHz when the frequency doesn't
     * @return A on 5 GHz; on 2.4 GHz G when any rate is an OFDM one, else B
     */
    public WlanBand getWlanBand(int channelFrequency, int[] rates, Channel accessPointChannel) {
        boolean is24GHz = channelFrequency >= 2400 && channelFrequency < 2500;
        boolean is5GHz = channelFrequency >= 4900 && channelFrequency < 6000;
        if (is5GHz || (!is24GHz && ChannelSet.A_CHANNELS.contains(accessPointChannel))) {
            return WlanBand.A;
        }
        for (int rate : rates) {
            for (int ofdmRate : OFDM_RATES) {
                if (rate == ofdmRate) {
                    return WlanBand.G;
                }
            }
        }
        return WlanBand.B;
    }
}
