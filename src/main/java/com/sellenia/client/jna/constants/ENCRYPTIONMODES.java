/*
 * Consecutive codes 0 to 3 for privacy modes; unlike BANDS these are plain values, not bit flags.
 */
package com.sellenia.client.jna.constants;

public interface ENCRYPTIONMODES {

    public static final int PRIVACY_NONE = 0x0;
    public static final int PRIVACY_WEP = 0x1;
    public static final int PRIVACY_WPA = 0x2;
    public static final int PRIVACY_WPA2 = 0x3;
}
