package com.sellenia.client;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.TemporaryFolder;

/**
 * Runs a program's main in a child JVM against the card library stand-in, as the README starts
 * it, and collects what it prints. The child's heap is small so that garbage collection runs
 * while it does.
 */
public class ChildProgram implements Closeable {

    public static final Path SAMPLE_CARDS = Paths.get("stubs", "cards.txt");

    private final Process process;
    private final StringBuffer output = new StringBuffer();

    public ChildProgram(Path cardsFile, Class<?> program, String... args) throws IOException {
        List<String> command = new ArrayList<String>(Arrays.asList(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Xmx16m",
            "-cp", System.getProperty("java.class.path"),
            "-Djna.library.path=" + System.getProperty("jna.library.path"), program.getName()));
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        builder.environment().put("EKA_WLAN_CARDS", cardsFile.toString());
        process = builder.start();
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        output.append(line).append('\n');
                    }
                } catch (IOException e) {
                    output.append(e);
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Writes the cards file as its users should: a finished copy renamed over it.
     */
    public static void writeCards(Path file, String content) throws IOException {
        Path copy = Files.write(new File(file + ".new").toPath(), content.getBytes(StandardCharsets.UTF_8));
        Files.move(copy, file, StandardCopyOption.ATOMIC_MOVE);
    }

    public static String sampleCards() throws IOException {
        return new String(Files.readAllBytes(SAMPLE_CARDS), StandardCharsets.UTF_8);
    }

    /**
     * A copy of the sample cards file in the folder.
     */
    public static Path sampleCardsIn(TemporaryFolder folder) throws IOException {
        Path file = folder.getRoot().toPath().resolve("cards.txt");
        writeCards(file, sampleCards());
        return file;
    }

    /**
     * Waits until the output holds text the given number of times, and returns the output.
     */
    public String waitFor(String text, int times) throws InterruptedException {
        for (int waited = 0; waited < 20000; waited += 50) {
            String now = output.toString();
            if (now.split(java.util.regex.Pattern.quote(text), -1).length > times) {
                return now;
            }
            Thread.sleep(50);
        }
        fail("no " + times + " x \"" + text + "\" in:\n" + output);
        return null;
    }

    @Override
    public void close() {
        process.destroyForcibly();
    }
}
