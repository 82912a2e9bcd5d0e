/*
 * Checks that WindowsProcess.listProcesses names a running process and drops it once the process
 * ends. The process is a copy of sleep under a name no other process is likely to have.
 */
package com.sellenia.windows;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowsProcessTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsAProcessWhileItRuns() throws Exception {
        // The time-based suffix makes a clash with another process's name unlikely, and
        // COPY_ATTRIBUTES keeps the copy executable.
        String name = "wpprobe" + System.nanoTime() % 1000000;
        Path program = Files.copy(Paths.get("/bin/sleep"), folder.getRoot().toPath().resolve(name),
            StandardCopyOption.COPY_ATTRIBUTES);
        Process process = new ProcessBuilder(program.toString(), "60").start();
        try {
            assertTrue(listedWithinSeconds(name, true));
        } finally {
            // waitFor after destroy makes sure the process is gone before the check for its
            // absence.
            process.destroy();
            process.waitFor();
        }
        assertFalse(listedWithinSeconds(name, false));
    }

    /**
     * A process takes its program's name a moment after it starts.
     */
    private static boolean listedWithinSeconds(String name, boolean expected) throws InterruptedException {
        // Polls up to 50 times at 100 ms, five seconds in all, until presence matches what is
        // expected, then returns a fresh reading.
        for (int i = 0; i < 50 && WindowsProcess.listProcesses().contains(name) != expected; i++) {
            Thread.sleep(100);
        }
        return WindowsProcess.listProcesses().contains(name);
    }
}
