/*
 * Runs JnaTest in a child JVM on the sample cards file and checks what it prints about the cards,
 * the two COM ports and the six scan results.
 */
package com.sellenia.client.jna;

import static org.junit.Assert.assertTrue;

import com.sellenia.client.ChildProgram;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JnaTestProgramTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void printsTheFirstCardComPortsAndScanResults() throws Exception {
        try (ChildProgram program = new ChildProgram(ChildProgram.sampleCardsIn(folder), JnaTest.class)) {
            String out = program.waitFor("Ssid: Office-5G", 1);
            assertTrue(out.contains("handles.NumberOfHandles: 2"));
            assertTrue(out.contains("ChipSet: ATHEROS\nDeviceName: Atheros AR5414 Wireless Network Adapter"));
            assertTrue(out.contains("SupportForActiveSurvey: true"));
            // [^]]* keeps the match inside the bracketed list, so ACTIVE must be one of the
            // supported scan types.
            assertTrue(out, out.matches("(?s).*SupportedScanTypes: \\[[^]]*ACTIVE.*"));
            // The port count comes first, then each port number on its own line.
            assertTrue(out.contains("NumberOfComports: 2\n1\n3\n"));
            assertTrue(out.contains("scan results: 6"));
            assertTrue(out.contains("Ssid: Lab-11n\nApChannel: 36"));
        }
    }
}
