/*
 * Wraps the native card library as a WlanScanner whose methods take an index into the card handle
 * list instead of a raw handle. Construction enumerates the cards into one shared CardHandles
 * structure and installs a callback that forwards hardware change codes to a composite of
 * registered listeners. A scan fills one shared result array and count, which getNumberOfResults
 * and getScanResults read until the next scan overwrites them.
 */
package com.sellenia.client.jna;

import com.sellenia.client.EkaApiException;
import com.sellenia.client.WlanScanner;
import com.sellenia.client.callback.listener.CompositeHardwareChangeListener;
import com.sellenia.client.callback.listener.HardwareChangeListener;
import com.sellenia.client.constants.WlanScannerMode;
import com.sellenia.client.jna.stucture.CardCapabilities;
import com.sellenia.client.jna.stucture.CardHandles;
import com.sellenia.client.jna.stucture.CardInformation;
import com.sellenia.client.jna.stucture.EkaApiScanResult;
import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

import org.apache.log4j.Logger;

public class ScannerEkaWlanCardApi implements WlanScanner {

    private static final Logger LOGGER = Logger.getLogger(ScannerEkaWlanCardApi.class);
    /**
     * Creating this instance forces EkaWlanCardApi.INSTANCE, so the library is loaded and
     * initialized before any card is enumerated.
     */
    public static final ScannerEkaWlanCardApi INSTANCE = new ScannerEkaWlanCardApi(EkaWlanCardApi.INSTANCE);
    
    private final EkaWlanCardApi lib;
    private final EkaApiScanResult[] scanResults;
    private final CardHandles handles;
    private final IntByReference numberOfScanResultsReference;
    private final CompositeHardwareChangeListener compositeHardwareChangeListener;
    /**
     * Kept in a field so the callback object stays strongly reachable while native code may still
     * invoke it, as JNA requires.
     */
    private final EkaWlanCardApi.DetectHardwareChangeCallBack proxy;
    
    public ScannerEkaWlanCardApi(EkaWlanCardApi lib) {
        this.lib = lib;
        this.scanResults = new EkaApiScanResult[EkaWlanCardApi.EKA_API_MAX_SCAN_RESULTS];
        this.handles = new CardHandles();
        // This runs after lib and handles are assigned, because getCardHandles uses both.
        getCardHandles();
        this.numberOfScanResultsReference = new IntByReference();
        this.compositeHardwareChangeListener = new CompositeHardwareChangeListener();
        this.proxy = new CallbackProxy(compositeHardwareChangeListener);
        short result = lib.EkaApiSetDetectionFunction(proxy);
        if (result != EkaWlanCardApi.OK) {
            throw new RuntimeException("Could not install hardware change callback");
        }
    }
    
    /**
     * Adapts the native callback signature to the listener composite: only the event code, such as
     * EKA_API_DEVICE_ADDED, is passed on, and 0 is always returned to the library.
     */
    private final class CallbackProxy implements EkaWlanCardApi.DetectHardwareChangeCallBack {

        private final CompositeHardwareChangeListener delegate;
        
        public CallbackProxy(CompositeHardwareChangeListener delegate) {
            this.delegate = delegate;
        }
        
        public int callback(int reason, int handle) {
            delegate.hardwareChanged(reason);            
            return 0;
        }
    }
    
    /**
     * The result buffers are shared by all cards, so a scan on one index replaces the results of
     * another.
     */
    public int scan(int handleIndex) {
        return lib.EkaApiStartScan(this.handles.Handles[handleIndex], scanResults, numberOfScanResultsReference);
    }
    
    public void addListener(HardwareChangeListener listener) {
        compositeHardwareChangeListener.addListener(listener);
    }
    
    public int getNumberOfResults() {
        return numberOfScanResultsReference.getValue();
    }
    
    public int getLastError(int handleIndex) {
        return lib.EkaApiGetLastError(handles.Handles[handleIndex]).intValue();
    }
    
    /**
     * The native return code is not checked, so the value is whatever the reference holds after
     * the call; a fresh IntByReference starts at 0. getChannelWaitTime and getMode follow the same
     * pattern.
     */
    public int getBandsInUse(int handleIndex) {
        IntByReference result = new IntByReference();
        lib.EkaApiGetBandsToScan(handles.Handles[handleIndex], result);
        return result.getValue();
    }
    
    public int setChannelWaitTime(int handleIndex, int waitTimeInMillis) {
        return lib.EkaApiSetChannelWaitTime(handles.Handles[handleIndex], waitTimeInMillis);
    }
    
    public int getChannelWaitTime(int handleIndex) {
        IntByReference channelWaitTimeReference = new IntByReference();
        lib.EkaApiGetChannelWaitTime(handles.Handles[handleIndex], channelWaitTimeReference);
        return channelWaitTimeReference.getValue();
    }
    
    public int setMode(int handleIndex, WlanScannerMode mode) {
        return this.lib.EkaApiSetSurveyMode(handles.Handles[handleIndex], mode.getModeNumber());
    }
    
    public WlanScannerMode getMode(int handleIndex) {
        IntByReference surveyModeReference = new IntByReference();
        this.lib.EkaApiGetSurveyMode(handles.Handles[handleIndex], surveyModeReference);        
        return WlanScannerMode.fromInt(surveyModeReference.getValue());
    }
    
    public int setBandsToUse(int handleIndex, int bandMask) {
        return this.lib.EkaApiSetBandsToScan(handles.Handles[handleIndex], bandMask);
    }
    
    public int setChannelList(int handleIndex, String channelList) {
        return this.lib.EkaApiSetChannelsToScan(handles.Handles[handleIndex], channelList);
    }
    
    /**
     * Native.toString decodes the 128-byte buffer up to the first NUL byte.
     */
    public String getChannelList(int handleIndex) {
        byte[] pChannels = new byte[EkaWlanCardApi.MAX_CHANNELS_LENGHT];
        this.lib.EkaApiGetChannelsToScan(handles.Handles[handleIndex], pChannels);
        return Native.toString(pChannels);
    }

    public int setCountry(int handleIndex, String country) {
        return this.lib.EkaApiSetCountry(handles.Handles[handleIndex], country);
    }

    /**
     * All three bytes are decoded with the platform default charset, so trailing bytes are kept;
     * for example the bytes 'U', 'S', 0 give a three-character string ending in a NUL character.
     */
    public String getCountry(int handleIndex) {
        byte[] result = new byte[EkaWlanCardApi.ELE_COUNTRY_SIZE];
        this.lib.EkaApiGetCountry(handles.Handles[handleIndex], result);
        return new String(result);
    }

    /**
     * The int is narrowed to short, so values above 32767 wrap: 40000 becomes -25536. The
     * library's return code is discarded.
     */
    public void setT301CommunicationChannel(int handleIndex, int channelNumber) {
        this.lib.EkaApiSetOperationChannel(handles.Handles[handleIndex], (short) channelNumber);
    }
        
	/**
	 * Refills the same structure in place, so every method that indexes handles.Handles sees the
	 * refreshed handles and count.
	 */
	public CardHandles getCardHandles() {
		lib.EkaApiGetCardHandles(handles);
		return this.handles;
	}
	
    public EkaApiScanResult getScanResults(int index) {
        return scanResults[index];
    }
    
    /**
     * Re-enumerates the cards, then for each one reads information, capabilities and information
     * again in throwing mode. The first failing call ends the loop with an EkaApiException that
     * carries its code.
     */
    public void tryToReadCardInformation() {
        int numberOfCards = this.getCardHandles().NumberOfHandles;
        for (int handleIndex = 0; handleIndex < numberOfCards; handleIndex++) {
            // card information is read both before and after the capabilities
            this.getCardInformationInternal(handleIndex, true);
            this.getCardCapabilitiesInternal(handleIndex, true);
            this.getCardInformationInternal(handleIndex, true);
        }
    }
    
	/**
	 * On failure this only logs at debug level and still returns the structure, which may be
	 * unfilled.
	 */
	public CardInformation getCardInformation(int handleIndex) {
		return getCardInformationInternal(handleIndex, false);
	}
    
	/**
	 * Always allocates a new structure for the library to fill. shouldThrow decides whether a
	 * non-OK code raises EkaApiException or only logs.
	 */
	private CardInformation getCardInformationInternal(int handleIndex, boolean shouldThrow) {
		CardInformation cardInformation = new CardInformation();
		int result = lib.EkaApiGetCardInformation(handles.Handles[handleIndex], cardInformation);
        if (result != EkaWlanCardApi.OK) {
        	LOGGER.debug("EkaApiGetCardInformation failed: " + result);
        	if (shouldThrow) {
				throw new EkaApiException(result);
			}
        }
		return cardInformation;
	}
	
    public CardCapabilities getCardCapabilities(int cardHandleIndex) {
    	return getCardCapabilitiesInternal(cardHandleIndex, false);
    }

    private CardCapabilities getCardCapabilitiesInternal(int handleIndex, boolean shouldThrow) {
    	CardCapabilities cardCapabilities = new CardCapabilities();
    	int result = lib.EkaApiGetCardCapabilities(handles.Handles[handleIndex], cardCapabilities);
    	if (result != EkaWlanCardApi.OK) {
    		LOGGER.debug("EkaApiGetCardCapabilities failed: " + result);
    		if (shouldThrow) {
    			throw new EkaApiException(result);
			}
		}
		return cardCapabilities;
	}


}
