/*
 * Maps the numeric tags in a Meru vendor payload to names; from scans every constant and returns
 * UNKNOWN for any value not listed, such as 3 or 6.
 */
package com.sellenia.wifi.ie;

public enum MeruTag {
    AP_ID(0), 
    AP_ETHER_MAC(1), 
    CONTROLLER_MAC(2), 
    RADIO_INDEX(4), 
    VIRTUAL_TSF_OFFSET(5), 
    CONTROLLER_INDEX(10), 
    ESS_PROFILE_INDEX(11), 
    UNKNOWN(0xFF);

    private final int value;

    private MeruTag(int value) {
        this.value = value;
    }

    public static MeruTag from(int value) {
        for (MeruTag each: MeruTag.values()) {
            if (value == each.value) {
                return each;
            }
        }
        return UNKNOWN;
    }
}
