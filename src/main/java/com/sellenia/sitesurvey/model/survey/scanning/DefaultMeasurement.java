package com.sellenia.sitesurvey.model.survey.scanning;

import com.sellenia.sitesurvey.model.accesspoint.AccessPointMeasurement;

/**
 * An access point as seen in a scan, and how the station heard it.
 */
public class DefaultMeasurement implements Measurement {

    private final AccessPointMeasurement accessPointMeasurement;
    private final StationMeasurement stationMeasurement;

    public DefaultMeasurement(AccessPointMeasurement accessPointMeasurement, StationMeasurement stationMeasurement) {
        this.accessPointMeasurement = accessPointMeasurement;
        this.stationMeasurement = stationMeasurement;
    }

    @Override
    public String toString() {
        return accessPointMeasurement + " " + stationMeasurement;
    }
}
