package com.sellenia.client;

import com.sellenia.client.callback.listener.HardwareChangeListener;
import com.sellenia.client.constants.WlanScannerMode;
import com.sellenia.client.jna.stucture.CardCapabilities;
import com.sellenia.client.jna.stucture.CardHandles;
import com.sellenia.client.jna.stucture.CardInformation;
import com.sellenia.client.jna.stucture.EkaApiScanResult;

/**
 * Interface to the WLAN scanner.
 */
public interface WlanScanner {
    /**
     * Adds the given listener to be notified about hardware changes.
     */
    void addListener(HardwareChangeListener listener);

    /**
     * @return card handles. See {@link CardHandles}.
     */
    public CardHandles getCardHandles();
    void tryToReadCardInformation();

    public CardInformation getCardInformation(int cardIndex);
    public CardCapabilities getCardCapabilities(int cardIndex);

    /**
     * @return number of scan results available.
     */
    public int getNumberOfResults();
    /**
     * @return scan result. See {@link EkaApiScanResult}.
     */
    public EkaApiScanResult getScanResults(int resultIndex);

    public int scan(int cardIndex);
    public int getLastError(int cardIndex);
    public int getBandsInUse(int cardIndex);

    /**
     * Sets time that scan waits for a scan result for a single channel.
     */
    public int setChannelWaitTime(int cardIndex, int waitTimeMillis);
    /**
     * The mode is passed as the enum; its number is what WlanScannerMode.getModeNumber gives.
     */
    public int setMode(int cardIndex, WlanScannerMode mode);
    public WlanScannerMode getMode(int cardIndex);
    public int setBandsToUse(int cardIndex, int bandsUsed);
    public int setChannelList(int cardIndex, String channelList);
    public String getChannelList(int cardIndex);
    public int setCountry(int cardIndex, String country);
    public String getCountry(int cardIndex);
    public int getChannelWaitTime(int cardIndex);

    /**
     * Sets communication channel for T301 cards.
     */
    public void setT301CommunicationChannel(int cardIndex, int channel);
}
