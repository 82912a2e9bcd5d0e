package com.sellenia.sitesurvey.model.survey.scanning;

import com.sellenia.survey.physics.Power;

import java.util.List;

/**
 * Per-chain signal of an 802.11n access point on its control and extension channels.
 */
public class MimoData {

    private final List<Power> controlChannelRssi;
    private final List<Power> extensionChannelRssi;

    public MimoData(List<Power> controlChannelRssi, List<Power> extensionChannelRssi) {
        this.controlChannelRssi = controlChannelRssi;
        this.extensionChannelRssi = extensionChannelRssi;
    }

    @Override
    public String toString() {
        return "MimoData[control=" + controlChannelRssi + ", extension=" + extensionChannelRssi + "]";
    }
}
