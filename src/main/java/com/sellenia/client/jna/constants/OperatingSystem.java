/*
 * Integer codes for operating system versions, with zero reserved for NOTSUPPORTED and the
 * supported versions numbered 1 to 6 in sequence.
 */
package com.sellenia.client.jna.constants;

public interface OperatingSystem {

    public static final int NOTSUPPORTED = 0;
    public static final int WINDOWS2000 = 1;
    public static final int WINDOWSXP = 2;
    public static final int WINDOWSXP64 = 3;
    public static final int WINDOWS2003 = 4;
    public static final int WINDOWSVISTA = 5;
    public static final int WINDOWS2008 = 6;
}
