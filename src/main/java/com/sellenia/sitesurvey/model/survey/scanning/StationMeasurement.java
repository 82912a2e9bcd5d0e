/*
 * Holds one reading taken by the scanning station: the time, the signal and noise power, the scan
 * channel and optional per-chain MIMO data.
 */
package com.sellenia.sitesurvey.model.survey.scanning;

import com.domainlanguage.time.TimePoint;
import com.sellenia.survey.physics.Power;
import com.sellenia.wifi.Channel;

/**
 * What the scanning station heard, when and on which channel; 802.11n results add MimoData.
 */
public class StationMeasurement {

    private final TimePoint time;
    private final Power signal;
    private final Power noise;
    private final Channel scanChannel;
    /**
     * Null when the reading carries no MIMO data.
     */
    private final MimoData mimoData;

    public StationMeasurement(TimePoint time, Power signal, Power noise, Channel scanChannel) {
        // Passes null for mimoData.
        this(time, signal, noise, scanChannel, null);
    }

    public StationMeasurement(TimePoint time, Power signal, Power noise, Channel scanChannel, MimoData mimoData) {
        this.time = time;
        this.signal = signal;
        this.noise = noise;
        this.scanChannel = scanChannel;
        this.mimoData = mimoData;
    }

    @Override
    public String toString() {
        // Leaves the MIMO part out when it is null, e.g. "StationMeasurement[time=..., signal=-60
        // dBm, noise=-95 dBm, scanChannel=6]".
        return "StationMeasurement[time=" + time
            + ", signal=" + signal
            + ", noise=" + noise
            + ", scanChannel=" + scanChannel
            + (mimoData == null ? "" : ", " + mimoData) + "]";
    }
}
