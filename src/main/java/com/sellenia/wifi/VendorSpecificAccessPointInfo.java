package com.sellenia.wifi;

/**
 * What an access point tells of itself beyond the standard: a vendor's own data.
 */
public interface VendorSpecificAccessPointInfo {
}
