/*
 * One shared instance marks an access point with no vendor-specific data and is the builder's
 * default.
 */
package com.sellenia.wifi;

/**
 * No vendor-specific information.
 */
public class NoneAccessPointInfo implements VendorSpecificAccessPointInfo {

    public static final NoneAccessPointInfo INSTANCE = new NoneAccessPointInfo();

    private NoneAccessPointInfo() {
    }

    @Override
    public String toString() {
        return "none";
    }
}
