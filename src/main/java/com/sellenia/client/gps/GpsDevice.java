package com.sellenia.client.gps;

/**
 * A source of GPS data (NMEA text) that hands what it reads to its receivers.
 */
public interface GpsDevice {

    GpsStatus start(String email, String licenseKey);

    void stop();

    void shutdown();

    void addReceiver(GpsReceiver receiver);
}
