/*
 * Starts one device twice and expects the registration failure both times, so a failed start
 * leaves nothing that changes the next result.
 */
package com.sellenia.client.gps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JNAGpsGateGpsDeviceTest {

    @Test
    public void theLicenceRegistrationRefusesAndEachStartTriesAgain() {
        JNAGpsGateGpsDevice device = new JNAGpsGateGpsDevice();
        assertEquals(GpsStatus.REGISTER_FAILED, device.start("surveyor@example.com", "key"));
        assertEquals(GpsStatus.REGISTER_FAILED, device.start("surveyor@example.com", "key"));
    }
}
