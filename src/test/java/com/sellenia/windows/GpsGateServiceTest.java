/*
 * Checks GpsGateService.start against the services file named in WINDOWS_SERVICES. A listed
 * service starts, and a second start still succeeds. A file that lists only another service makes
 * start fail.
 */
package com.sellenia.windows;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

/**
 * The Advapi32 stand-in reads the services file that the build names in WINDOWS_SERVICES.
 */
public class GpsGateServiceTest {

    private final Path services = Paths.get(System.getenv("WINDOWS_SERVICES"));

    @Before
    public void noServiceStarted() throws Exception {
        // Deleting the .started file beside the services file gives each test a service that has
        // not been started.
        Files.deleteIfExists(Paths.get(services + ".started"));
    }

    @Test
    public void aListedServiceStartsAndIsThenAlreadyRunning() throws Exception {
        Files.write(services, "Franson GpsGate 2.0\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(GpsGateService.start());
        // The second call finds the service already running and must still return true.
        assertTrue(GpsGateService.start());
    }

    @Test
    public void aServiceNotListedDoesNotStart() throws Exception {
        Files.write(services, "Spooler\n".getBytes(StandardCharsets.UTF_8));
        assertFalse(GpsGateService.start());
    }
}
