/*
 * Holds one access point's scan data, copied field by field from an AccessPointMeasurementBuilder.
 * The fields are final and set only through the package-private constructor, so measurements are
 * made by the builder's build().
 */
package com.sellenia.sitesurvey.model.accesspoint;

import com.sellenia.wifi.Channel;
import com.sellenia.wifi.MACAddress;
import com.sellenia.wifi.Network;
import com.sellenia.wifi.Security;
import com.sellenia.wifi.VendorSpecificAccessPointInfo;
import com.sellenia.wifi.WlanBand;

/**
 * What one scan tells of an access point, as AccessPointMeasurementBuilder collected it.
 */
public class AccessPointMeasurement {

    private final MACAddress mac;
    private final Network network;
    private final Channel channel;
    private final WlanBand wlanBand;
    private final Security security;
    private final VendorSpecificAccessPointInfo vendorSpecificInfo;
    private final boolean channelBonding;
    private final boolean shortGuardInterval;
    private final boolean shortGuardIntervalForBondedChannels;
    private final boolean greenFieldMode;
    /**
     * This is UnknownChannel and vendorSpecificInfo is NoneAccessPointInfo when the builder never
     * set them. wlanBand and security stay null when unset.
     */
    private final Channel extensionChannel;
    /**
     * This is 0 when the builder never set it.
     */
    private final int maxSupportedMcsIndex;

    /**
     * Reads the builder's package-private fields directly. Values are taken at construction, so a
     * later setter call on the builder does not change this object.
     */
    AccessPointMeasurement(AccessPointMeasurementBuilder builder) {
        this.mac = builder.mac;
        this.network = builder.network;
        this.channel = builder.channel;
        this.wlanBand = builder.wlanBand;
        this.security = builder.security;
        this.vendorSpecificInfo = builder.vendorSpecificInfo;
        this.channelBonding = builder.channelBonding;
        this.shortGuardInterval = builder.shortGuardInterval;
        this.shortGuardIntervalForBondedChannels = builder.shortGuardIntervalForBondedChannels;
        this.greenFieldMode = builder.greenFieldMode;
        this.extensionChannel = builder.extensionChannel;
        this.maxSupportedMcsIndex = builder.maxSupportedMcsIndex;
    }

    @Override
    public String toString() {
        // The band is printed under "band" and the vendor info under "vendorInfo". A null field
        // prints as "null".
        return "AccessPointMeasurement[mac=" + mac
            + ", network=" + network
            + ", channel=" + channel
            + ", band=" + wlanBand
            + ", security=" + security
            + ", vendorInfo=" + vendorSpecificInfo
            + ", channelBonding=" + channelBonding
            + ", shortGuardInterval=" + shortGuardInterval
            + ", shortGuardIntervalForBondedChannels=" + shortGuardIntervalForBondedChannels
            + ", greenFieldMode=" + greenFieldMode
            + ", extensionChannel=" + extensionChannel
            + ", maxSupportedMcsIndex=" + maxSupportedMcsIndex + "]";
    }
}
