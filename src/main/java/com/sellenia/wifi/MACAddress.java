/*
 * Wraps raw address bytes, made by copying a byte array or by parsing colon-separated hex text.
 * Equality, hashing and printing all work on the byte contents, and any number of bytes is
 * accepted.
 */
package com.sellenia.wifi;

import java.util.Arrays;

/**
 * A hardware address, shown as colon-separated hex bytes, e.g. 00:11:22:33:44:55.
 */
public class MACAddress {

    private final byte[] bytes;

    private MACAddress(byte[] bytes) {
        this.bytes = bytes;
    }

    public static MACAddress from(byte[] bytes) {
        // The clone keeps later changes to the caller's array from altering the address.
        return new MACAddress(bytes.clone());
    }

    /**
     * Reads colon-separated hex bytes; anything else throws IllegalArgumentException.
     */
    public static MACAddress parse(String text) {
        String[] parts = text.trim().split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each part must be one or two characters, so "0:1a" passes and "001" is rejected.
            if (parts[i].length() < 1 || parts[i].length() > 2) {
                throw new IllegalArgumentException("Not a MAC address: " + text);
            }
            // Non-hex text throws NumberFormatException, which is an IllegalArgumentException. The
            // value 0 to 255 is cast to a signed byte, so "ff" becomes -1.
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return new MACAddress(bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public boolean equals(Object obj) {
        // The exact class is compared, so an instance of a subclass never equals a MACAddress.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return Arrays.equals(((MACAddress) obj).bytes, bytes);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (byte each : bytes) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            // The mask turns the signed byte into 0 to 255, so -1 prints as "ff".
            builder.append(String.format("%02x", each & 0xff));
        }
        return builder.toString();
    }
}
