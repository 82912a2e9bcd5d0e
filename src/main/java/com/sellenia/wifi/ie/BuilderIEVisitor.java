/*
 * Copies what parsed information elements say about an access point into the
 * AccessPointMeasurementBuilder given at construction. Each visit method reads one element type
 * and calls builder setters; the Cisco, SSID, country and secondary channel offset visits set
 * nothing. The parser hands back an unordered set, so the builder gets values in whatever order
 * the caller visits them, and when both HT elements are present each of them sets the band to N.
 */
package com.sellenia.wifi.ie;

import com.sellenia.sitesurvey.model.accesspoint.AccessPointMeasurementBuilder;
import com.sellenia.wifi.CiscoAccessPointInfo;
import com.sellenia.wifi.WlanBand;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class BuilderIEVisitor implements IEParser.IEVisitor {

    private static final Logger LOGGER = Logger.getLogger(BuilderIEVisitor.class);
    private final AccessPointMeasurementBuilder builder;

    public BuilderIEVisitor(AccessPointMeasurementBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void visit(CiscoIE ie) {
    }

    @Override
    public void visit(SsidIE ie) {
    }

    @Override
    public void visit(CountryIE ie) {
    }

    @Override
    public void visit(SecondaryChannelOffsetIE ie) {
    }

    @Override
    public void visit(HtCapIE ie) {
        builder.setWlanBand(WlanBand.N);
        // Bonding is reported only when bit 1 of the capability byte was set, which is what makes
        // the width _20_and_40.
        builder.setChannelBonding(ie.getSupportedChannelWidthSet().equals(HtCapIE.SupportedChannelWidthSet._20_and_40));
        builder.setShortGuardInterval(ie.isShortGI20MHz());
        builder.setShortGuardIntervalForBondedChannels(ie.isShortGI40MHz());
        builder.setGreenFieldMode(ie.isGreenfieldSupported());
        final List<Integer> supportedMcsSet = ie.getSupportedMcsSet();
        // An empty set, for example from HT capability data of three bytes or fewer or with every
        // MCS bit clear, reports index 0, since Collections.max throws on an empty list; otherwise
        // the highest index wins, so {0..7} gives 7.
        if (supportedMcsSet.isEmpty()) {
            builder.setMaxSupportedMcsIndex(0);
        } else {
            builder.setMaxSupportedMcsIndex(Collections.max(supportedMcsSet));
        }
    }

    @Override
    public void visit(HtInfoIE ie) {
        builder.setWlanBand(WlanBand.N);
        builder.setChannel(ie.getControlChannel());
        builder.setExtensionChannel(ie.getExtensionChannel());
    }

    @Override
    public void visit(AiroNetIE ie) {
        builder.setVendorSpecificInfo(CiscoAccessPointInfo.create(ie.getApName()));
    }

    @Override
    public void visit(MeruIE ie) {
        LOGGER.debug("meru ie size: " + ie.getSize());
        LOGGER.debug("meru ie: " + ie.toString());
        // The MAC is null when the Meru element carried no access point Ethernet MAC tag, and that
        // null is what the builder receives.
        builder.setMac(ie.getAccessPointEthernetMacAddress());
    }
}
