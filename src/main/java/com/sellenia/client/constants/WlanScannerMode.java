/*
 * Lists the scanner modes, each with the fixed integer it maps to, and converts in both
 * directions.
 */
package com.sellenia.client.constants;

public enum WlanScannerMode {
    NORMAL_WLAN_MODE(0),
    LOCATION_MODE(1),
    SURVEY_MODE(2),
    PROBE_SCAN_MODE(3),
    ACTIVATOR_MODE(4),
    ACTIVE_SURVEY(5),
    T301_CALIBRATION(6),
    PROXIMITY(7),

    ;

    private final int modeNumber;

    private WlanScannerMode(int modeNumber) {
        this.modeNumber = modeNumber;
    }

    public int getModeNumber() {
        return modeNumber;
    }

    public static WlanScannerMode fromInt(int mode) {
        // Does a linear search over all values; a number with no match, such as 8, throws
        // IllegalArgumentException.
        for (WlanScannerMode m : WlanScannerMode.values()) {
            if (m.getModeNumber() == mode) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown mode number");
    }
}
