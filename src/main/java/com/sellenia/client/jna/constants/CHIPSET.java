/*
 * Integer codes for wireless chipset kinds, numbered consecutively from 0 to 19 so that each code
 * matches exactly one constant. They are plain values compared for equality, not bit flags that
 * could be combined.
 */
package com.sellenia.client.jna.constants;

public interface CHIPSET {

    /**
     * UNKNOWN takes zero, the value a zero-filled native field yields.
     */
    public static final int UNKNOWN = 0;
    public static final int ATHEROS = 1;
    public static final int AGERE = 2;
    public static final int CISCO = 3;
    public static final int BROADCOM = 4;
    public static final int PRISM = 5;
    public static final int CENTRINO = 6;
    public static final int CENTRINO2100 = 7;
    public static final int MARVELL = 8;
    public static final int TEXAS = 9;
    public static final int SYMBOL = 10;
    public static final int T201 = 11;
    public static final int TEST = 12;
    public static final int NDIS = 13;
    public static final int CENTRINO2200 = 14;
    public static final int CENTRINO2915 = 15;
    public static final int CENTRINO3945 = 16;
    public static final int T301 = 17;
    public static final int ELP = 18;
    public static final int CENTRINO4965 = 19;
}
