/*
 * Gets GPS data by running an external wrapper executable as a child process, with the email and
 * license key as arguments. start launches the process and gives one background thread the job of
 * reading its standard output in chunks of up to 1024 bytes. That thread passes each chunk as a
 * string to every registered receiver. stop only mutes delivery while the reader keeps draining
 * output. shutdown sets the stop flag, writes a "stop" line to the wrapper's input and waits for
 * the process to exit. The executable's location comes from the gps_gate_wrapper_path system
 * property, or else from the folder of the running module.
 */
package com.sellenia.client.gps;

import com.sellenia.commons.concurrency.NamedThreadFactory;
import com.sellenia.windows.Kernel32;
import com.sun.jna.Native;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class GpsGateWrapperGpsDevice implements GpsDevice {

    private static final Logger LOGGER = Logger.getLogger(GpsGateWrapperGpsDevice.class);
    private static final String EXE_NAME = "GpsGateWrapper.exe";
    /**
     * The path is resolved once, when the class loads.
     */
    private static final File GPS_GATE_WRAPPER_PATH = new File(System.getProperty("gps_gate_wrapper_path", getDefaultWrapperPath()));

    private static String getDefaultWrapperPath() {
        // Asks Windows for the path of the current process module. On success, the directory part
        // up to the last backslash gets the executable name appended, e.g. C:\app\java.exe becomes
        // C:\app\GpsGateWrapper.exe. A zero return falls back to the bare name, which File
        // resolves against the working directory.
        byte[] buffer = new byte[1024];
        if (Kernel32.GetModuleFileNameA(null, buffer, buffer.length) != 0) {
            String absolutePath = Native.toString(buffer);
            int basePathEnd = absolutePath.lastIndexOf('\\');
            return absolutePath.substring(0, basePathEnd) + "\\" + EXE_NAME;
        }
        return EXE_NAME;
    }


    /**
     * The list is copy-on-write so the reader thread can iterate over it while addReceiver runs on
     * another thread.
     */
    private final List<GpsReceiver> listeners = new CopyOnWriteArrayList<GpsReceiver>();
    private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("GpsGateWrapperThread"));
    private volatile boolean stopNotifyingListeners;
    private volatile boolean stop;
    /**
     * started is set only when start reaches its end. An early return, such as a missing
     * executable or exit codes 2 to 4, leaves it false, so start can be called again.
     */
    private boolean started;
    private Process process;

    @Override
    public GpsStatus start(String email, String licenseKey) {
        // Once a start has succeeded, further start calls return OK without launching another
        // process.
        if (started) {
            return GpsStatus.OK;
        }
        if (!GPS_GATE_WRAPPER_PATH.exists()) {
            return GpsStatus.REGISTER_FAILED;
        }
        List<String> commands = new ArrayList<String>();
        commands.add(GPS_GATE_WRAPPER_PATH.getAbsolutePath());
        commands.add(email);
        commands.add(licenseKey);
        ProcessBuilder processBuilder = new ProcessBuilder(commands);
        try {
            process = processBuilder.start();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[1024];
                    InputStream in = process.getInputStream();
                    int read;
                    try {
                        // stop is checked only after a read returns; shutdown sends the stop
                        // command itself, so a blocked read ends when the wrapper exits.
                        while ((read = in.read(buffer)) != -1 && !stop) {
                            String data = new String(buffer, 0, read);
                            if (!stopNotifyingListeners) {
                                for (GpsReceiver each : listeners) {
                                    each.dataReceived(data);
                                }
                            }
                        }
                        // Reached on end of stream or once stop is seen; sends the stop command
                        // only if the wrapper is still alive.
                        stopSubProcess(process);
                    } catch (IOException e) {
                        LOGGER.info("Exception while reading from wrapper process", e);
                    }
                }
            });
            // exitValue throws IllegalThreadStateException while the process is still running, and
            // that case falls through to OK. Exit codes 2, 3 and 4 map to failure statuses, and
            // any other exit code also reaches OK.
            try {
                // the wrapper may already have exited with an error code
                int exitValue = process.exitValue();
                switch (exitValue) {
                    case 3: {
                        return GpsStatus.NOT_INSTALLED;
                    }
                    case 4: {
                        return GpsStatus.OPEN_FAILED;
                    }
                    case 2: {
                        return GpsStatus.REGISTER_FAILED;
                    }
                }
            } catch (IllegalThreadStateException e) {
            }
        } catch (IOException e) {
            return GpsStatus.OPEN_FAILED;
        }
        started = true;
        return GpsStatus.OK;
    }

    @Override
    public void stop() {
        // Only mutes the receivers; the process and the reader thread keep running until shutdown.
        stopNotifyingListeners = true;
    }

    @Override
    public void shutdown() {
        // The flag is set before the stop command, so the reader loop exits after its next read
        // instead of delivering more data.
        stop = true;
        if (process == null) {
            return;
        }
        try {
            // Sends the stop command here, since the reader thread may be blocked in a read, then
            // blocks until the wrapper exits.
            stopSubProcess(process);
            process.waitFor();
        } catch (InterruptedException e) {
            LOGGER.info("interrupted while waiting for shutdown", e);
        }
    }

    private void stopSubProcess(Process process) {
        try {
            if (isRunning(process)) {
                process.getOutputStream().write("stop\n".getBytes());
                process.getOutputStream().flush();
            }
        } catch (IOException e) {
            LOGGER.info("could not write stop command", e);
        }
    }

    /**
     * Uses exitValue as a liveness probe: it returns only for a finished process and throws for
     * one that is still running.
     */
    private boolean isRunning(Process process) {
        try {
            process.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }

    @Override
    public void addReceiver(GpsReceiver receiver) {
        listeners.add(receiver);
    }
}
