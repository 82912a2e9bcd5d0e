package com.sellenia.client.gps;

/**
 * Outcome of GpsDevice.start.
 */
public enum GpsStatus {
    OK,
    NOT_INSTALLED,
    OPEN_FAILED,
    REGISTER_FAILED
}
