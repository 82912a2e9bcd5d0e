/*
 * Runs ConfigMain in a child JVM with three semicolon-separated phases of band, channel list and a
 * number. It checks that the first two phases each find only their own two networks, and that the
 * third phase's channel list, which holds x, ends the run with a failure.
 */
package com.sellenia.client;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigMainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPhaseScansOnlyItsBandAndChannels() throws Exception {
        try (ChildProgram program = new ChildProgram(ChildProgram.sampleCardsIn(folder), ConfigMain.class,
                "0", "1500", "b;a;g", "1,6;36,44;1,x", "10;10;10")) {
            // Index 0 is the text before the first phase header; the output prints band b as 4 and
            // band a as 1.
            String[] phases = program.waitFor("Channels failed: 6 error 6", 1).split("Setting band ");
            assertTrue(phases[1].startsWith("4 channel 1,6"));
            assertScanFound(phases[1], "Lobby", "Warehouse");
            assertTrue(phases[2].startsWith("1 channel 36,44"));
            assertScanFound(phases[2], "Lab-11n", "Clinic");
        }
    }

    /**
     * Looks at the phase's last complete scan, which began well after the phase's settings.
     */
    private static void assertScanFound(String phase, String first, String second) {
        String[] scans = phase.split("  scan time:");
        // Piece length-2 is followed by another scan time marker, so it is a whole scan. A phase
        // with no marker makes the index -1 and throws.
        String scan = scans[scans.length - 2];
        assertTrue(scan, scan.contains("results:2\n") && scan.contains("\t" + first + "\t") && scan.contains("\t" + second + "\t"));
    }
}
