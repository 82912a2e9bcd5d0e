package com.sellenia.wifi;

/**
 * IEEE 802.11 PHY bands: A on 5 GHz, B and G on 2.4 GHz, N on either.
 */
public enum WlanBand {
    A,
    B,
    G,
    N
}
