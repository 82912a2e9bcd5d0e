package com.sellenia.wifi;

/**
 * A wireless network, named by its SSID.
 */
public class Network {

    private final String ssid;

    private Network(String ssid) {
        this.ssid = ssid;
    }

    public static Network parse(String ssid) {
        return new Network(ssid);
    }

    @Override
    public String toString() {
        return ssid;
    }
}
