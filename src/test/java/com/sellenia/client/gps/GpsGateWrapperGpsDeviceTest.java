package com.sellenia.client.gps;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

public class GpsGateWrapperGpsDeviceTest {

    /**
     * Read once, when the device class loads.
     */
    @BeforeClass
    public static void wrapperPathNamesNoFile() {
        System.setProperty("gps_gate_wrapper_path", new File("target", "no-such-wrapper.exe").getAbsolutePath());
    }

    @Test
    public void aMissingWrapperFailsToRegister() {
        assertEquals(GpsStatus.REGISTER_FAILED, new GpsGateWrapperGpsDevice().start("surveyor@example.com", "key"));
    }
}
