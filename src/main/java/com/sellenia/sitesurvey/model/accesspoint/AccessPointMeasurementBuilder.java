/*
 * Gathers an access point's scan data step by step and turns it into an AccessPointMeasurement.
 * The fields are package-private so the measurement's constructor can read them directly. MAC,
 * network and channel come from the constructor, and the other fields hold defaults until set.
 */
package com.sellenia.sitesurvey.model.accesspoint;

import com.sellenia.wifi.Channel;
import com.sellenia.wifi.MACAddress;
import com.sellenia.wifi.Network;
import com.sellenia.wifi.NoneAccessPointInfo;
import com.sellenia.wifi.Security;
import com.sellenia.wifi.UnknownChannel;
import com.sellenia.wifi.VendorSpecificAccessPointInfo;
import com.sellenia.wifi.WlanBand;

/**
 * Collects what is known of one access point; a later set replaces an earlier one.
 */
public class AccessPointMeasurementBuilder {

    MACAddress mac;
    /**
     * Network is the only value fixed at construction; mac and channel can still be replaced
     * through setMac and setChannel.
     */
    final Network network;
    Channel channel;
    /**
     * wlanBand and security have no default and stay null unless set.
     */
    WlanBand wlanBand;
    Security security;
    /**
     * Defaulting to NoneAccessPointInfo gives access points without a vendor element a value to
     * carry.
     */
    VendorSpecificAccessPointInfo vendorSpecificInfo = NoneAccessPointInfo.INSTANCE;
    boolean channelBonding;
    boolean shortGuardInterval;
    boolean shortGuardIntervalForBondedChannels;
    boolean greenFieldMode;
    /**
     * Stays UnknownChannel when no extension channel is set.
     */
    Channel extensionChannel = UnknownChannel.INSTANCE;
    /**
     * 0 until set.
     */
    int maxSupportedMcsIndex;

    public AccessPointMeasurementBuilder(MACAddress mac, Network network, Channel channel) {
        this.mac = mac;
        this.network = network;
        this.channel = channel;
    }

    public void setWlanBand(WlanBand wlanBand) {
        this.wlanBand = wlanBand;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }

    public void setVendorSpecificInfo(VendorSpecificAccessPointInfo vendorSpecificInfo) {
        this.vendorSpecificInfo = vendorSpecificInfo;
    }

    public void setChannelBonding(boolean channelBonding) {
        this.channelBonding = channelBonding;
    }

    public void setShortGuardInterval(boolean shortGuardInterval) {
        this.shortGuardInterval = shortGuardInterval;
    }

    public void setShortGuardIntervalForBondedChannels(boolean shortGuardIntervalForBondedChannels) {
        this.shortGuardIntervalForBondedChannels = shortGuardIntervalForBondedChannels;
    }

    public void setGreenFieldMode(boolean greenFieldMode) {
        this.greenFieldMode = greenFieldMode;
    }

    public void setExtensionChannel(Channel extensionChannel) {
        this.extensionChannel = extensionChannel;
    }

    public void setMaxSupportedMcsIndex(int maxSupportedMcsIndex) {
        this.maxSupportedMcsIndex = maxSupportedMcsIndex;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setMac(MACAddress mac) {
        this.mac = mac;
    }

    /**
     * Each call makes a new measurement from the current values, so the builder can be changed and
     * built again without touching earlier results.
     */
    public AccessPointMeasurement build() {
        return new AccessPointMeasurement(this);
    }
}
