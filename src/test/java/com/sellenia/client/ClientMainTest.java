/*
 * Runs ClientMain in a child JVM over a fresh copy of the sample cards file and checks its printed
 * output: a plain scan with no arguments, an active survey given a MAC and two numbers, a refused
 * survey for a malformed MAC, and a new card list read after the cards file changes. Each test
 * first waits on a marker with ChildProgram.waitFor, because the child prints as it runs and the
 * assertions read the output collected by then.
 */
package com.sellenia.client;

import static org.junit.Assert.assertTrue;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientMainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scanModeListsTheSetupAndEveryAccessPointInTheAir() throws Exception {
        try (ChildProgram program = new ChildProgram(ChildProgram.sampleCardsIn(folder), ClientMain.class)) {
            String out = program.waitFor("\tOffice-5G\t", 1);
            assertTrue(out.contains("PORT 3"));
            assertTrue(out.contains("\tBaudRate : 115200"));
            assertTrue(out.contains("\tMacAddress 00:1a:2b:3c:4d:5e"));
            assertTrue(out.contains("Device name:\tIntel PRO/Wireless 2200BG Network Connection"));
            assertTrue(out.contains("5 ghz A band selected to use."));
            assertTrue(out.contains("  results:6\n"));
            // Rows are tab separated. One column is matched by \d+ rather than a fixed value, and
            // the other columns must match exactly.
            assertTrue(out.matches("(?s).*\t36\t00:1f:33:40:50:60\t-55\t36 \\(5180\\) \t20\t\\d+\tLab-11n\t.*"));
            assertTrue(out.matches("(?s).*\t1\t00:0b:85:1a:2b:01\t-48\t1 \\(2412\\) \t17\t\\d+\tLobby\tLOBBY-AP-01\n.*"));
        }
    }

    @Test
    public void activeSurveyPrintsTheStatisticsOfEachPacket() throws Exception {
        try (ChildProgram program = new ChildProgram(ChildProgram.sampleCardsIn(folder), ClientMain.class,
                "00:1f:33:40:50:60", "100", "10")) {
            // waitFor counts occurrences by splitting on the text, so 2 means at least two
            // packets' statistics blocks have been printed.
            String out = program.waitFor("*** RX STATISTICS ***", 2);
            assertTrue(out.contains("txAckRssi:         -55"));
            assertTrue(out.contains("txRequests:        2"));
            assertTrue(out.contains("rxDataRate:           54"));
        }
    }

    @Test
    public void aMalformedMacCannotBeSent() throws Exception {
        try (ChildProgram program = new ChildProgram(ChildProgram.sampleCardsIn(folder), ClientMain.class,
                "00:1f:33:zz", "100", "10")) {
            program.waitFor("could not send active survey packet (6error6", 1);
        }
    }

    /**
     * The change comes after the child has collected garbage, so the callback must still be held.
     */
    @Test
    public void aCardAddedToTheFileMakesClientMainReadTheCardsAgain() throws Exception {
        String sample = ChildProgram.sampleCards();
        Path file = ChildProgram.sampleCardsIn(folder);
        // (?m) lets ^ match at each line start, so every line beginning card chip=14 is dropped
        // together with its newline, and the child starts with one handle.
        ChildProgram.writeCards(file, sample.replaceAll("(?m)^card chip=14.*\n", ""));
        try (ChildProgram program = new ChildProgram(file, ClientMain.class)) {
            // Three results lines show several scans with one handle, which gives the child's
            // small heap time to collect garbage before the file changes.
            assertTrue(program.waitFor("results:", 3).contains("Found handles:\t1"));
            // The full sample goes back through a rename over the file, so the child sees one
            // finished change.
            ChildProgram.writeCards(file, sample);
            String out = program.waitFor("Found handles:\t2", 1);
            assertTrue(out.contains("Exiting scan function to check devices again..."));
        }
    }
}
