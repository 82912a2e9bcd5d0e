/*
 * Integer identifiers 1 to 4 for tag device kinds; no constant is assigned zero.
 */
package com.sellenia.client.jna.constants;

public interface TAG_DEVICE_ID {

    public static final int T301A = 1;
    public static final int T301B = 2;
    public static final int BEACON100 = 3;
    public static final int THREEM = 4;
}
