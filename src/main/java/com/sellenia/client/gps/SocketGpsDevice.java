/*
 * Connects to a host and port set beforehand and reads from the socket on a single-thread
 * executor, one read per task. Each run reads up to 1024 bytes, hands them to the receiver as an
 * ASCII string, then resubmits itself. stop clears the running flag, and the next run closes the
 * stream and ends the loop.
 */
package com.sellenia.client.gps;

import com.sellenia.commons.concurrency.NamedThreadFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Receives GPS data from a socket endpoint and passes it to the receiver. */
public class SocketGpsDevice implements GpsDevice, Runnable {

    private GpsReceiver receiver;
    private ExecutorService executor;
    private volatile boolean running;
    private InputStream inputStream;
    private final byte[] buffer = new byte[1024];
    private String host;
    private int port;

    public SocketGpsDevice() {
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SocketGpsThread"));
    }

    public void setEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void addReceiver(GpsReceiver receiver) {
        // Only one receiver is kept; a later call replaces the earlier one.
        this.receiver = receiver;
    }

    @Override
    public GpsStatus start(String email, String licenseKey) {
        // no auth here
        if (host == null) {
            // Without a prior setEndpoint call there is no host to connect to.
            return GpsStatus.NOT_INSTALLED;
        }
        try {
            Socket socket = new Socket(host, port);
            inputStream = socket.getInputStream();
            running = true;
            executor.execute(this);
        } catch (UnknownHostException e) {
            return GpsStatus.OPEN_FAILED;
        } catch (IOException e) {
            return GpsStatus.OPEN_FAILED;
        }
        return GpsStatus.OK;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void run() {
        // Checked at the start of each run, so after stop a read already in progress still
        // delivers its data before the stream is closed.
        if (!running) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            return;
        }
        try {
            int read = inputStream.read(buffer);
            // End of stream closes the stream and clears running, and the task is not resubmitted.
            if (read == -1) {
                inputStream.close();
                stop();
                return;
            }
            receiver.dataReceived(new String(buffer, 0, read, Charset.forName("ASCII")));
            executor.execute(this);
        } catch (IOException e) {
            stop();
            // the next run closes the stream
            executor.execute(this);
        }
    }
}
