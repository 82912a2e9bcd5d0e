/*
 * Scan modes with fixed int codes; CardCapabilities reads each code as the bit position of that
 * mode in its SupportedScanTypes byte.
 */
package com.sellenia.client.jna.constants;

public enum ScanMode {
    ACTIVE(0),
    PASSIVE(1),
    ANY(2);

    private final int value;

    private ScanMode(int value) {
        this.value = value;
    }

    /**
     * Linear search over all constants for a matching code; a code that matches none throws
     * IllegalArgumentException.
     */
    public ScanMode fromValue(int value) {
        for (ScanMode each : values()) {
            if (each.value == value)
                return each;
        }
        throw new IllegalArgumentException("Unknown scan mode value");
    }

    public int getValue() {
        return value;
    }
}
