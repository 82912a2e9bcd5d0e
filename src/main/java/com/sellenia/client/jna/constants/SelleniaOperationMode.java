/*
 * Consecutive int codes 0 to 7 for API operation modes, where 0 marks the mode as not used. They
 * are plain values compared for equality, not bit flags that could be combined.
 */
package com.sellenia.client.jna.constants;

public interface SelleniaOperationMode {

    public static final int EKA_API_MODE_NOT_USED = 0;
    public static final int EKA_API_MODE_DATA_TRANSFER = 1;
    public static final int EKA_API_MODE_SITE_SURVEY = 2;
    public static final int EKA_API_MODE_TAG_TESTER = 3;
    public static final int EKA_API_MODE_ACTIVATOR = 4;
    public static final int EKA_API_MODE_ACTIVE_SURVEY = 5;
    public static final int EKA_API_MODE_T301_CALIBRATION = 6;
    public static final int EKA_API_MODE_PROXIMITY = 7;
}
