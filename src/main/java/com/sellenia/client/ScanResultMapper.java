/*
 * Turns one native scan result struct into a Measurement that pairs an access-point view with a
 * station view. createMeasurement builds the access-point part first, by parsing the raw
 * information elements and filling an AccessPointMeasurementBuilder. It then builds the station
 * part from the timestamp, RSSI, noise and scan channel. When the struct reports an 802.11n AP,
 * both parts take extra HT data: control and extension RSSI lists for the station, and bonding,
 * guard-interval, greenfield, extension channel and MCS fields for the AP. Every getter reads the
 * same struct, which the mapper holds for its whole life.
 */
package com.sellenia.client;

import com.domainlanguage.time.Duration;
import com.domainlanguage.time.TimePoint;
import com.sellenia.client.jna.constants.ENCRYPTIONMODES;
import com.sellenia.client.jna.stucture.EkaApiScanResult;
import com.sellenia.sitesurvey.model.accesspoint.AccessPointMeasurement;
import com.sellenia.sitesurvey.model.accesspoint.AccessPointMeasurementBuilder;
import com.sellenia.sitesurvey.model.survey.scanning.DefaultMeasurement;
import com.sellenia.sitesurvey.model.survey.scanning.Measurement;
import com.sellenia.sitesurvey.model.survey.scanning.MimoData;
import com.sellenia.sitesurvey.model.survey.scanning.RateBandit;
import com.sellenia.sitesurvey.model.survey.scanning.StationMeasurement;
import com.sellenia.survey.physics.Power;
import com.sellenia.survey.physics.UnknownPower;
import com.sellenia.wifi.Channel;
import com.sellenia.wifi.ChannelSet;
import com.sellenia.wifi.CiscoAccessPointInfo;
import com.sellenia.wifi.MACAddress;
import com.sellenia.wifi.Network;
import com.sellenia.wifi.NoneAccessPointInfo;
import com.sellenia.wifi.Security;
import com.sellenia.wifi.VendorSpecificAccessPointInfo;
import com.sellenia.wifi.WlanBand;
import com.sellenia.wifi.ie.BuilderIEVisitor;
import com.sellenia.wifi.ie.IEParser;
import com.sun.jna.Native;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ScanResultMapper {

    private static final Logger LOGGER = Logger.getLogger(ScanResultMapper.class);
    public final EkaApiScanResult scanResultStruct;
    /**
     * Noise thresholds are read once per mapper from the system properties "2.4_noise_filter" and
     * "5_noise_filter". A property that is unset gives null, which turns off that band's check in
     * getNoisePower.
     */
    private final Integer _24filter = Integer.getInteger("2.4_noise_filter");
    private final Integer _5filter = Integer.getInteger("5_noise_filter");

    public ScanResultMapper(EkaApiScanResult scanResultStruct) {
        this.scanResultStruct = scanResultStruct;
    }

    /**
     * baseTime is the reference point that the struct's millisecond offset is added to; see
     * getMeasurementTimestamp.
     */
    public Measurement createMeasurement(TimePoint baseTime) {
        return new DefaultMeasurement(createAccessPointMeasurement(), createStationMeasurement(baseTime));
    }

    private StationMeasurement createStationMeasurement(TimePoint baseTime) {
        // The 802.11n variant also carries the control-channel and extension-channel RSSI lists
        // from ExtendedRssi.
        if (scanResultStruct.is80211nAp()) {
            return createMimoStationMeasurement(baseTime);
        }
        return new StationMeasurement(
            getMeasurementTimestamp(baseTime),
            getSignalStrength(),
            getNoisePower(),
            getScanChannel()
        );
    }

    private StationMeasurement createMimoStationMeasurement(TimePoint baseTime) {
        MimoData mimoData = new MimoData(
            scanResultStruct.ExtendedRssi.getControlChannelRssiList(),
            scanResultStruct.ExtendedRssi.getExtensionChannelRssiList());

        return new StationMeasurement(
            getMeasurementTimestamp(baseTime),
            getSignalStrength(),
            getNoisePower(),
            getScanChannel(),
            mimoData);
    }

    private AccessPointMeasurement createAccessPointMeasurement() {
        Set<IEParser.IE> informationElements = new HashSet<IEParser.IE>();
        // Parsing is skipped when ieDataLength is 0, which leaves the set empty so no IE visits
        // happen below.
        if (scanResultStruct.ieDataLength != 0) {
            informationElements.addAll(IEParser.parse(scanResultStruct.ieData));
        }
        AccessPointMeasurementBuilder builder = new AccessPointMeasurementBuilder(
            getMacAddress(),
            getNetwork(),
            getAccessPointChannel()
        );
        builder.setWlanBand(getWlanBand());
        builder.setSecurity(getSecurity());
        builder.setVendorSpecificInfo(getVendorSpecificInformation());

        // For 802.11n APs the band is forced to N and the channel is replaced by the HT control
        // channel. These setters come after the constructor and getWlanBand, so they overwrite the
        // values set there.
        if (scanResultStruct.is80211nAp()) {
            builder.setChannelBonding(isChannelBonding());
            builder.setShortGuardInterval(isSgi20());
            builder.setShortGuardIntervalForBondedChannels(isSgi40());
            builder.setGreenFieldMode(isGreenfield());
            builder.setExtensionChannel(getExtensionChannel());
            builder.setMaxSupportedMcsIndex(getMaxSupportedMCSIndex());
            builder.setWlanBand(WlanBand.N);
            builder.setChannel(getControlChannel());
        }

        // IEs are visited after every struct-derived field is set, so any builder field a visitor
        // touches ends up with the IE's value.
        BuilderIEVisitor visitor = new BuilderIEVisitor(builder);
        for (IEParser.IE each : informationElements) {
            each.accept(visitor);
        }
        return builder.build();
    }

    private Channel getControlChannel() {
        return scanResultStruct.HtInfo.getControlChannel();
    }

    private int getMaxSupportedMCSIndex() {
        List<Integer> supportedMcsSet = scanResultStruct.HtCap.getSupportedMcsSet();
        // An empty MCS set yields 0, because Collections.max would throw NoSuchElementException on
        // it; otherwise the highest index wins, e.g. a set holding 0 to 15 gives 15.
        if (supportedMcsSet.isEmpty()) {
            return 0;
        }
        return Collections.max(supportedMcsSet);
    }

    private Channel getExtensionChannel() {
        return scanResultStruct.HtInfo.getExtensionChannel();
    }

    private VendorSpecificAccessPointInfo getVendorSpecificInformation() {
        // A zero length means there is no vendor identifier. Otherwise only the first
        // VendorSpecificIdentifierLength bytes are copied, and JNA turns them into a string that
        // ends at the first NUL byte.
        if (scanResultStruct.VendorSpecificIdentifierLength == 0) {
            return NoneAccessPointInfo.INSTANCE;
        }
        return CiscoAccessPointInfo.create(
            Native.toString(
                Arrays.copyOf(
                    scanResultStruct.VendorSpecificIdentifier,
                    scanResultStruct.VendorSpecificIdentifierLength)));
    }

    private boolean isGreenfield() {
        return scanResultStruct.HtCap.isGreenfield();
    }

    private boolean isSgi20() {
        return scanResultStruct.HtCap.isSgi20();
    }

    private boolean isSgi40() {
        return scanResultStruct.HtCap.isSgi40();
    }

    private boolean isChannelBonding() {
        return scanResultStruct.HtCap.isChannelBondingSupported();
    }

    private Security getSecurity() {
        // Maps the struct's privacy constant to a Security value; any value outside the four known
        // modes gives unknown rather than failing.
        switch (scanResultStruct.Wpa.version) {
            case ENCRYPTIONMODES.PRIVACY_NONE:
                return Security.none();
            case ENCRYPTIONMODES.PRIVACY_WEP:
                return Security.wep();
            case ENCRYPTIONMODES.PRIVACY_WPA:
                return Security.wpa();
            case ENCRYPTIONMODES.PRIVACY_WPA2:
                return Security.wpa2();
            default:
                return Security.unknown();
        }
    }

    private Channel getAccessPointChannel() {
        int channelNumber = scanResultStruct.getAccessPointChannelNumber();

        if (channelNumber == 0) {
            // unknown AP channel on an A-band scan channel: use the scan channel
            if (ChannelSet.A_CHANNELS.contains(getScanChannel())) {
                channelNumber = getScanChannelNumber();
            }
        }

        // A zero AP channel number on a scan channel outside A_CHANNELS reaches Channel.fromNumber
        // unchanged. For example, AP channel 0 on scan channel 6 stays 0, while AP channel 0
        // becomes 36 if scan channel 36 is in A_CHANNELS.
        return Channel.fromNumber(channelNumber);
    }

    private Power getSignalStrength() {
        return Power.dBm(scanResultStruct.Rssi);
    }

    private Channel getScanChannel() {
        return Channel.fromNumber(getScanChannelNumber());
    }

    private int getScanChannelNumber() {
        return scanResultStruct.getStationChannelNumber();
    }

    private Network getNetwork() {
        return scanResultStruct.getSsid();
    }

    private MACAddress getMacAddress() {
        // For the AP kind the struct flags here, the address comes from the vendor IE's realmac
        // field rather than from MacAddress.
        if (scanResultStruct.isMeruAp()) {
            return MACAddress.from(scanResultStruct.MeruIe.realmac);
        }
        return MACAddress.from(scanResultStruct.MacAddress);
    }

    private WlanBand getWlanBand() {
        int channelFrequency = scanResultStruct.ChannelInHz;
        int[] supportedRates = scanResultStruct.getSupportedRates();
        // RateBandit picks the band from the frequency, the advertised rates and the AP channel.
        // For 802.11n APs, createAccessPointMeasurement later overwrites this band with N.
        return new RateBandit().getWlanBand(channelFrequency, supportedRates, getAccessPointChannel());
    }

    private Power getNoisePower() {
        // silently filters read anomaly
        if ((scanResultStruct.Noise == 0) ||
            (_24filter != null && ChannelSet.BG_CHANNELS.contains(getScanChannel()) && scanResultStruct.Noise < _24filter) ||
            (_5filter != null && ChannelSet.A_CHANNELS.contains(getScanChannel()) && scanResultStruct.Noise < _5filter)
            ) {
            // A raw Noise of 0 is logged and reported as UnknownPower, and so is any value below
            // the threshold configured for the scan channel's band. For example, with
            // 5_noise_filter=-100, a noise of -105 on an A channel is dropped while -95 is kept.
            LOGGER.debug("skipping noise: " + scanResultStruct.Noise + " on channel " + scanResultStruct.getStationChannelNumber());
            return UnknownPower.INSTANCE;
        }
        return Power.dBm(scanResultStruct.Noise);
    }

    private TimePoint getMeasurementTimestamp(TimePoint baseTime) {
        // TimeStamp is a millisecond offset from baseTime. Negative offsets are clamped to 0 so a
        // measurement is never earlier than baseTime, e.g. an offset of 250 gives baseTime plus
        // 250 ms.
        int offset = scanResultStruct.TimeStamp.intValue();
        if (offset < 0) {
            offset = 0;
        }
        return baseTime.plus(Duration.milliseconds(offset));
    }
}
