/*
 * Checks SocketGpsDevice against a server socket on the loopback address. With an endpoint, start
 * connects, every byte the source sends reaches the receivers, and the device closes when the
 * source ends. Without an endpoint, or with a closed port, start returns a failure status.
 */
package com.sellenia.client.gps;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SocketGpsDeviceTest {

    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
    private static final String SENTENCES = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n"
        + "$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\r\n";

    @Test
    public void deliversWhatTheSourceSendsAndClosesAtItsEnd() throws Exception {
        // Port 0 lets the system choose a free port. The backlog of 1 holds the device's
        // connection until accept, so start can return before the test accepts.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketGpsDevice device = new SocketGpsDevice();
            device.setEndpoint(LOOPBACK, server.getLocalPort());
            // A StringBuffer is used because the receiver may be called on a thread other than the
            // test's.
            final StringBuffer received = new StringBuffer();
            device.addReceiver(new GpsReceiver() {
                @Override
                public void dataReceived(String data) {
                    received.append(data);
                }
            });
            assertEquals(GpsStatus.OK, device.start("surveyor@example.com", "key"));
            try (Socket source = server.accept()) {
                source.getOutputStream().write(SENTENCES.getBytes(StandardCharsets.US_ASCII));
                // Shutting down output gives the device end of stream. The read then waits, for at
                // most 5 seconds, for the device to close its side.
                source.shutdownOutput();
                source.setSoTimeout(5000);
                assertEquals("the device closes its end", -1, source.getInputStream().read());
            }
            // The check comes after the close, so every byte must have reached the receiver by the
            // time the device closed.
            assertEquals(SENTENCES, received.toString());
        }
    }

    @Test
    public void withoutAnEndpointItIsNotInstalledAndAClosedPortFailsToOpen() throws Exception {
        SocketGpsDevice device = new SocketGpsDevice();
        assertEquals(GpsStatus.NOT_INSTALLED, device.start("surveyor@example.com", "key"));
        int closedPort;
        // Opening and closing a server gives a port nothing listens on, so the connect is refused.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = server.getLocalPort();
        }
        device.setEndpoint(LOOPBACK, closedPort);
        assertEquals(GpsStatus.OPEN_FAILED, device.start("surveyor@example.com", "key"));
    }
}
