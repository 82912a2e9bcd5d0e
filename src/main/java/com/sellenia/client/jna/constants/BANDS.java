/*
 * Bit flags for radio bands, each a single distinct bit with 0x02 unassigned, tested by
 * CardCapabilities with a bitwise AND.
 */
package com.sellenia.client.jna.constants;

public interface BANDS {

    public static final int USE_CARD_DEFAULT = 0x00;
    public static final int MODE_A = 0x01;
    public static final int MODE_B = 0x04;
    public static final int MODE_G = 0x08;
    public static final int MODE_N = 0x10;
}
