/*
 * Helpers that turn signed Java bytes into unsigned values for the native structures.
 */
package com.sellenia.client.jna.stucture;

public class JnaUtil {

    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte each: bytes) {
            builder.append(String.format("%02x", each & 0xff));
        }
        return builder.toString();
    }
    
    public static int toIntFromByte(byte value) {
        // Masks off sign extension, so (byte) -1 gives 255.
        return 0xff & value;
    }
}
