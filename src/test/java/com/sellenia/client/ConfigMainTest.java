package com.sellenia.client;

import static org.junit.Assert.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigMainTest {

    private static final Pattern RESULT_CHANNEL = Pattern.compile("(?m)^\t(\\d+)\t");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPhaseScansOnlyItsBandAndChannels() throws Exception {
        Path file = folder.getRoot().toPath().resolve("cards.txt");
        ChildProgram.writeCards(file, ChildProgram.sampleCards());
        try (ChildProgram program = new ChildProgram(file, ConfigMain.class,
                "0", "1500", "b;a;g", "1,6;36,44;1,x", "10;10;10")) {
            String out = program.waitFor("Channels failed: 6 error 6", 1);
            String[] phases = out.split("Setting band ");
            assertTrue(phases[1].startsWith("4 channel 1,6"));
            assertOnlyChannels(phases[1], "1", "6");
            assertTrue(phases[1].contains("\tLobby\t") && phases[1].contains("\tWarehouse\t"));
            assertOnlyChannels(phases[2], "36", "44");
            assertTrue(phases[2].contains("\tLab-11n\t") && phases[2].contains("\tClinic\t"));
        }
    }

    /**
     * The first scan of a phase may have begun under the previous one's settings, so it is skipped.
     */
    private static void assertOnlyChannels(String phase, String... channels) {
        String[] scans = phase.split("  scan time:");
        for (int i = 2; i < scans.length; i++) {
            Matcher matcher = RESULT_CHANNEL.matcher(scans[i]);
            while (matcher.find()) {
                assertTrue(scans[i], Arrays.asList(channels).contains(matcher.group(1)));
            }
        }
    }
}
