package com.sellenia.wifi;

/**
 * The AP name that a Cisco access point announces.
 */
public class CiscoAccessPointInfo implements VendorSpecificAccessPointInfo {

    private final String apName;

    private CiscoAccessPointInfo(String apName) {
        this.apName = apName;
    }

    public static CiscoAccessPointInfo create(String apName) {
        return new CiscoAccessPointInfo(apName);
    }

    @Override
    public String toString() {
        return "Cisco AP " + apName;
    }
}
