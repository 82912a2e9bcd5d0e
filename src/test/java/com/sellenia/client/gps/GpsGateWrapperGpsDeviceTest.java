package com.sellenia.client.gps;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class GpsGateWrapperGpsDeviceTest {

    private static final File WRAPPER = new File("target", "GpsGateWrapper.exe").getAbsoluteFile();

    /**
     * Read once, when the device class loads. The file is there only while a test writes it.
     */
    @BeforeClass
    public static void wrapperPathNamesAFileInTarget() {
        System.setProperty("gps_gate_wrapper_path", WRAPPER.getPath());
    }

    @Test
    public void aMissingWrapperFailsToRegister() {
        assertEquals(GpsStatus.REGISTER_FAILED, new GpsGateWrapperGpsDevice().start("surveyor@example.com", "key"));
    }

    /**
     * The wrapper lies on no PATH, prints nothing and exits when it reads the stop command.
     */
    @Test(timeout = 10000)
    public void theWrapperAtThePathStartsAndShutdownStopsIt() throws Exception {
        Files.write(WRAPPER.toPath(), "#!/bin/sh\nread command\n".getBytes(StandardCharsets.US_ASCII));
        try {
            WRAPPER.setExecutable(true);
            GpsGateWrapperGpsDevice device = new GpsGateWrapperGpsDevice();
            assertEquals(GpsStatus.OK, device.start("surveyor@example.com", "key"));
            device.shutdown();
        } finally {
            Files.delete(WRAPPER.toPath());
        }
    }
}
