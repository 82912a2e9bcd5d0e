package com.sellenia.wifi;

/**
 * An IEEE organizationally unique identifier, the 24-bit value that opens a vendor-specific
 * element.
 */
public class OUIdentifier {

    /**
     * Cisco Systems, Cisco Aironet and Cisco (formerly Airespace).
     */
    public static final OUIdentifier[] CISCO = {
        new OUIdentifier(0x00000C),
        new OUIdentifier(0x004096),
        new OUIdentifier(0x000B85)
    };
    /**
     * Meru Networks.
     */
    public static final OUIdentifier[] MERU = {
        new OUIdentifier(0x000CE6)
    };

    private final int ouiValue;

    private OUIdentifier(int ouiValue) {
        this.ouiValue = ouiValue;
    }

    public int getOuiValue() {
        return ouiValue;
    }
}
