package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * Packed with alignment 1: one count byte, then the SSIDs packed back to back in
 * EKA_API_MAX_SSIDS * EKA_API_SSID_SIZE bytes.
 */
@Structure.FieldOrder({ "NumberOfSSIDs", "SSIDs" })
public class ScanSSIDs extends Structure {

    public byte NumberOfSSIDs;
    public byte[] SSIDs = new byte[EkaWlanCardApi.EKA_API_MAX_SSIDS * EkaWlanCardApi.EKA_API_SSID_SIZE];

    public ScanSSIDs() {
        super();
        setAlignType(ALIGN_NONE);
    }

    public ScanSSIDs(Pointer p, int offset) {
        setAlignType(ALIGN_NONE);
        useMemory(p, offset);
        read();
    }

    /**
     * Create ScanSSIDs and read memory from given ScanSSIDs.
     */
    public ScanSSIDs(ScanSSIDs other) {
        this(other.getPointer(), 0);
    }

    public static class ByReference extends ScanSSIDs implements
            Structure.ByReference {

        public ByReference() {
            super();
        }

        /**
         * Create ByReference ScanSSIDs and read memory from given ScanSSIDs.
         */
        public ByReference(ScanSSIDs other) {
            super(other.getPointer(), 0);
        }
    }

    public static class ByValue extends ScanSSIDs implements Structure.ByValue {

        public ByValue() {
            super();
        }

        /**
         * Create ByValue ScanSSIDs and read memory from given ScanSSIDs.
         */
        public ByValue(ScanSSIDs other) {
            super(other.getPointer(), 0);
        }
    }
}
