package com.sellenia.client.jna;

import com.sellenia.client.jna.stucture.ActivationData;
import com.sellenia.client.jna.stucture.CardCapabilities;
import com.sellenia.client.jna.stucture.CardHandles;
import com.sellenia.client.jna.stucture.CardInformation;
import com.sellenia.client.jna.stucture.ComPorts;
import com.sellenia.client.jna.stucture.EkaApiScanResult;
import com.sellenia.client.jna.stucture.RxStats;
import com.sellenia.client.jna.stucture.ScanSSIDs;
import com.sellenia.client.jna.stucture.T201Configuration;
import com.sellenia.client.jna.stucture.T301Configurations;
import com.sellenia.client.jna.stucture.TxStats;
import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

/**
 * Binding to the native EkaWlanCardApi library. StdCallLibrary selects the stdcall calling
 * convention used by Win32 exports. Each method binds to the export with exactly its name, so
 * renaming a method breaks the lookup when it is called. Every method returns a status as a short,
 * which is compared with the int return codes below. Out-parameters (IntByReference, byte arrays,
 * structures) are filled in place, and their contents mean something only when the status is OK.
 * Card handles are NativeLong, matching C long, which is 32 bits on Windows. Byte-array
 * out-parameters carry no length, so the caller sizes them from the constants here. The first read
 * of INSTANCE initializes this interface, which loads and initializes the library. If that fails,
 * the first access throws ExceptionInInitializerError and later accesses throw
 * NoClassDefFoundError. Reading only the compile-time constants does not trigger loading.
 */
public interface EkaWlanCardApi extends StdCallLibrary {
	
	/** Loaded and initialized library instance */
	EkaWlanCardApi INSTANCE = Loader.load();
	
	/**
	 * The digits spell the byte order; here the most significant byte comes first.
	 */
	static final int _BIG_ENDIAN    = 4321;		/**< Big endian byte order */
	/**
	 * Least significant byte first.
	 */
	static final int _LITTLE_ENDIAN = 1234;		/**< Little endian byte order */
	
	// structure sizes
	public static final int EKA_API_MAX_CARDS = 255;				/**< Maximum number of devices to be detected */
	/**
	 * Device count limits. Where a structure array is sized from these, its length has to equal
	 * the native declaration, or JNA reads and writes the following fields at the wrong offsets.
	 */
	public static final int EKA_API_MAX_ELP_DEVICES = 128;			/**< Maximum number of ELP devices to be detected */
	public static final int EKA_API_MAX_T301_DEVICES = 128;			/**< Maximum number of T301 devices to be detected */
	public static final int EKA_API_MAX_COMPORTS = 255;			/**< Maximum number of COM PORTS to be detected */
	public static final int ELE_MCSE_SIZE = 0x4;
    public static final int ELE_AUTHSE_SIZE = 0x20;
    /**
     * Buffer length for EkaApiGetCountry. ScannerEkaWlanCardApi.getCountry allocates exactly this
     * many bytes, so the native side has no room for a longer code.
     */
    public static final int ELE_COUNTRY_SIZE = 0x3;
    public static final int ELE_UCSE_SIZE = 0x20;
    /**
     * Lock is 2 and unlock is 1, not a boolean; zero matches neither.
     */
    public static final int EKA_API_DLL_LOCK = 2;			/**< Lock EkaApi DLL */
	public static final int EKA_API_DLL_UNLOCK = 1;		/**< Unlock EkaApi DLL */
	public static final int EKA_API_MAX_MAC_ADDRESS_LENGTH = 32;		/**< Maximum length of MAC address */
	public static final int SELLENIA_MAX_SCAN_FRAME_LENGTH = 512;
	/**
	 * Length of the scan result array passed to EkaApiStartScan. The call takes no length, so the
	 * array must have at least this many elements. The count written to pNumberOfResults tells how
	 * many of them are filled.
	 */
	public static final int EKA_API_MAX_SCAN_RESULTS = 512;		/**< Maximum number of results to be obtained*/
    /** Maximum size of the configuration structure returned by <b>EkaApiGetEmpConfig</b> */
    public static final int EKA_API_MAX_EMP_CONFIG_SIZE = 240;
    public static final int EKA_API_MAX_ACTIVATION_RESULTS = 100;
	public static final int ELF_OUI_SIZE                   = 3;
	/**
	 * 32 bytes and 6 bytes are the sizes of an 802.11 SSID and of a MAC address.
	 */
	public static final int EKA_API_SSID_SIZE  = 32;		/**< Maximum length of SSID */
	public static final int EKA_API_BSSID_SIZE = 6;		/**< Size of BSSID, binary */

    /** Regular wlan card mode */
    public static final int EKA_API_NORMAL_WLAN_MODE   = 0;
    /** Location mode */
    public static final int EKA_API_LOCATION_MODE      = 1;
    /** Survey mode */
    public static final int EKA_API_SURVEY_MODE        = 2;
    /** Probe scan mode */
    public static final int EKA_API_PROBE_SCAN_MODE    = 3;
    /** Activator mode */
    public static final int EKA_API_ACTIVATOR_MODE     = 4;

    public static final int EKA_API_USE_PASSIVE_SCANNING = 1;		/**< Use passive scanning */
	public static final int EKA_API_USE_ACTIVE_SCANNING = 2;		/**< Use active scanning */
    public static final int EKA_API_USE_ALL_DATA = 4;				/**<  Use both passive and active scanning */

	public static final int EKA_API_MAX_SSIDS      = 4;		/**< Maximum number of SSIDs */
	
	/**
	 * Per-channel scan time limits; the passive range is 100 to 1000. EkaApiSetChannelWaitTime
	 * takes milliseconds, and ScannerEkaWlanCardApi.setChannelWaitTime passes its value through
	 * without checking it against these bounds.
	 */
	public static final int	EKA_API_MAX_PASSIVE_SCAN_TIME_IN_CHANNEL	= 1000;
	public static final int	EKA_API_MIN_PASSIVE_SCAN_TIME_IN_CHANNEL	= 100;
	public static final int	EKA_API_MAX_ACTIVE_SCAN_TIME_IN_CHANNEL		= 1000;
	public static final int	EKA_API_MAX_MINIMUM_SCAN_TIME_IN_CHANNEL	= 5;
    /** Maximum number of rate elements */
    public static final int EKA_API_SUPPORTED_RATES_SIZE = 8;     
    
    /** Maximum number of antennas supported */
    public static final int MAX_ANTENNA_COUNT = 3; 							

    /** Maximum number of channels supported */
    public static final int MAX_CHANNELS_LENGHT = 128;
    
    public static final int MAX_INFORMATION_LENGTH = 128;     
    
    /** Maximum number of bytes that can be used to store version information 
     * of the card
     */
    public static final int MAX_VERSION_LENGTH = 16;
      
    //Return codes
    public static final int OK							= 0;	/**< EkaApi function call succeeded             */
    /**
     * The codes are not listed in numeric order: 5 is NO_TECHNOLOGY_AVAILABLE, listed last. Any
     * nonzero status is a failure.
     */
    public static final int NOT_SUPPORTED 				= 1;	/**< Unsupported DLL command                     */
    public static final int NOT_IMPLEMENTED 			= 2;	/**< Unimplemented DLL command                   */
    public static final int FAILED_TO_ACCESS 			= 3;	/**< Access failed                               */
    public static final int FAILED_TO_ALLOCATE  		= 4;	/**< Out of memory!                              */
    public static final int INVALID_PARAMETER   		= 6;	/**< Invalid EkaApi function parameter           */
    public static final int DLL_NOT_INITIALIZED 		= 7;	/**< You have to call EkaApiInitialize! */
    public static final int CARD_NOT_PRESENT    		= 8;	/**< Card does not exist (specified by card number) */
    public static final int NO_TECHNOLOGY_AVAILABLE 	= 5;	/**< No WLAN cards available in system.          */
	
	/**
	 * These continue the mode numbering 0 to 4 above. They share the values 5 and 6 with return
	 * codes, so a mode and a status must never be compared with each other.
	 */
	public static final int EKA_API_ACTIVE_SURVEY		= 5;	/**< Active Survey Mode */
	public static final int EKA_API_T301_CALIBRATION	= 6;	/**< Calibration Mode   */
	
    public static final int SUPPORT80211N   = 1; 
    public static final int MERUSUPPORT     = 1;

    public static final int EKA_API_VERS_NUM = 251;
    public static final int EKAPIVERSION = 9;
    /**
     * Largest 802.11 frame body in bytes, as defined by the IEEE 802.11 standard.
     */
    public static final int EKA_API_802_11_FRAME_SIZE = 2312;
    /**
     * Largest value the 16-bit UDP length field can hold.
     */
    public static final int UDP_MAX_SIZE = 65535;
    public static final int MAX_MCS_SIZE = 16;
    public static final int MAX_MSC_SIZE = 16;

    // Device events
    public static final int EKA_API_DEVICE_ADDED = 3;
    /**
     * Device events arrive as the event argument of DetectHardwareChangeCallBack. The numbering
     * starts at 3 with EKA_API_DEVICE_ADDED, so the values cannot serve as zero-based indexes.
     */
    public static final int EKA_API_DEVICE_REMOVED = 4;
    public static final int EKA_API_WIFI_ASSOCIATED = 5;
    public static final int EKA_API_WIFI_DEASSOCIATED = 6;

    // Serial port parity
    public static final int NONE = 0;
    public static final int ODD = 1;
    public static final int EVEN = 2;
    public static final int MARK = 3;
    public static final int SPACE = 4;

    // Debug flags
    public static final int DBG_INITIALIZATION = 1;
    /**
     * Debug flags are single bits and combine with bitwise OR. Bits 0 to 4 are used, bits 5 to 7
     * (32, 64, 128) have no flag, and the rest start again at 256.
     */
    public static final int DBG_DETECT_HARDWARE = 2;
    public static final int DBG_API = 4;
    public static final int DBG_TECHNOLOGY = 8;
    public static final int DBG_DETECT_DETAILED = 16;
    public static final int DBG_ATHEROS = 256;
    public static final int DBG_CENTRINO = 512;
    public static final int DBG_TEST = 1024;
    public static final int DBG_TAG = 2048;
    public static final int DBG_AGERE = 4096;
    public static final int DBG_CISCO = 8192;
    public static final int DBG_NDIS = 16384;
    public static final int DBG_TAG_DETAILED = 32768;
    public static final int DBG_ELP = 65536;
    public static final int DBG_T301 = 131072;
    public static final int DBG_OS = 262144;
    public static final int DBG_CARDMAP = 524288;
    /**
     * DBG_ALL sets all 32 bits. 4294967295 does not fit in a Java int, so it is a long; narrowing
     * it to int gives -1.
     */
    public static final long DBG_ALL = 4294967295L;

/**
 Callback notified when the state of WLAN cards on the system has changed.
 The first argument tells the kind of change.
 */
	public interface DetectHardwareChangeCallBack extends Callback {
		/**
		 * JNA may invoke this on a native thread rather than the thread that registered it. The
		 * Callback object must stay strongly referenced while it is registered, because JNA
		 * releases the native stub once the object is garbage collected. The int result is
		 * returned to the native caller.
		 */
		public int callback(int event, int handle);
	}

	/**
	 Registers the callback which is notified of hardware changes.
	 @param pCallBack the callback function to notify calling application of changes
	 @return OK if the call succeeded
	 */
	short EkaApiSetDetectionFunction(DetectHardwareChangeCallBack pCallBack);


	/**
	 Initializes the library. Must be called before information can be retrieved from the library.
	 @return OK if the call succeeded
	 */
	short EkaApiInitialize();

	/**
	 Function <B>EkaApiGetCardHandles</b> gets the handles of the cards which are connected to
	 the system and the number of those cards. The handles are used by the other card functions
	 such as <b>EkaApiGetCardInformation</b>.
	 */
	
	short EkaApiGetCardHandles(CardHandles CardHandles);

	/**
	 Gets information about a WLAN card.
	 @param CardHandle The handle of a WLAN card
	 @param pCardInformation Structure filled with the card information
	 */
	short EkaApiGetCardInformation(NativeLong CardHandle, CardInformation pCardInformation);

	/**
	 
	 <b>EkaApiGetCardCapabilities</b> gets the capabilities for selected WLAN card.
	 
	 @param CardHandle The handle of a WLAN card.
	 @param Card_Capabilites A CardCapabilities structure, which will be filled 
	 with the capabilities of the selected device.
		 
	 @return OK if the call succeeded and otherwise an error code.
	 */
	short EkaApiGetCardCapabilities(NativeLong CardHandle, CardCapabilities Card_Capabilites);

	/**
	 Starts a wireless scan using a card identified by EkaApiGetCardHandles.
	 @param CardHandle Used to identify the WLAN card for which a scan is to be performed.
	 @param pScanResults Will hold the results of the scan.
	 @param pNumberOfResults Will contain the number of scan results.
	 @return OK if the call succeeded and otherwise an error code.
	 */
	short EkaApiStartScan(NativeLong CardHandle, EkaApiScanResult[] pScanResults, IntByReference pNumberOfResults);

	/**
	 Function EkaApiSetChannelsToScan is used to define the channels to be scanned 
	 during the next EkaApiStartScan call.

	 @param CardHandle The handle of a WLAN card.
	 @param pChannels The list of channels to be scanned.

	 @return OK if the call succeeded and otherwise an error code.
	 */
	
	short EkaApiSetChannelsToScan(NativeLong CardHandle, String pChannels);
	
	/**
	 
	 Function <B>EkaApiGetChannelsToScan</b> is used to get the channels that are used with 
	 next EkaApiStartScan call.
	 
	 @param CardHandle The handle of a WLAN card.
	 @param pChannels Buffer where the null-terminated channel string is stored. 
	 
	 @return OK if the call succeeded and otherwise an error code.
	 */
	short EkaApiGetChannelsToScan(NativeLong CardHandle, byte[] pChannels);
	
	/**
	 
	 Function EkaApiSetBandsToScan is used to select the bands that are 
	 scanned with the next EkaApiStartScan call.

	 @param CardHandle The handle of a WLAN card.
	 @param BandsToScan Selects bands to be scanned
	 
	 @return OK if the call succeeded and otherwise an error code.
	 */ 
	short EkaApiSetBandsToScan(NativeLong CardHandle, int BandsToScan);
	
	/**
	 
	 The <B>EkaApiGetBandsToScan</b> function returns the bands that were configured via the 
	 EkaApiSetBandsToScan function
	 
	 @param CardHandle Identifies the card for which the bands to be scanned are configured
	 
	 @param pBandsToScan will contain the bands configured for scanning
	 
	 @return OK if the call succeeded and otherwise an error code.
	 */
	short EkaApiGetBandsToScan(NativeLong CardHandle, IntByReference pBandsToScan);
	
	/**
	 
	 EkaApiSetSurveyMode sets the mode of the card.
	 
	 @param CardHandle Identifies the Card for which the mode is to be set. 
	 @param ScanType one of the EKA_API_*_MODE constants
	 
	 @return OK if the call succeeded and otherwise an error code.
	 */
	short EkaApiSetSurveyMode(NativeLong CardHandle,int ScanType);
	
	/**
	 Function EkaApiGetSurveyMode gets the mode of the card
	 
	 @param CardHandle Identifies the card
	 @param ScanType will contain the mode
	 
	 @return OK if the call succeeded and otherwise an error code.
	 */
	short EkaApiGetSurveyMode(NativeLong CardHandle, IntByReference ScanType);
	
	/**
     * Function EkaApiSetChannelWaitTime sets the channel wait time.
     *
     * @param Card_Handle The handle of a WLAN card
     * @param time The wait time in ms
     *
     * @return <b>OK</b> on success, otherwise an error code.
    */
    short EkaApiSetChannelWaitTime (NativeLong Card_Handle, int time);
	
	
	/**
     * Function EkaApiGetChannelWaitTime returns the channel wait time in msec
     *
     * @param Card_Handle The handle of a WLAN card.
     * @param ChannelWaitTime will contain the wait time in ms
     *
     * @return <b>OK</b> on success, otherwise an error code.
    */
    short EkaApiGetChannelWaitTime (NativeLong Card_Handle,IntByReference ChannelWaitTime);
	
	
	/**
	 
<B>EkaApiSetCountry</b> sets the country code used by the card.

@param CardHandle Identifies the handle of physical card for which the country is to be configured

@param pszCountry The country code.

@return OK if the call succeeded and otherwise an error code.
	
@see EkaApiGetCountry Function
	*/
	short EkaApiSetCountry(NativeLong CardHandle, String pszCountry);
	
	/**
	 
	 <B>EkaApiGetCountry</b> gets the country code used by the card.
	 
	 @param Card_Handle Identifies the handle of physical card
	 
	 @param pCountry Buffer which will be set to the country code used by the card.
	 
	 @return OK if the call succeeded and otherwise an error code.
	 
	 @see EkaApiSetCountry Function
		 */
	short EkaApiGetCountry(NativeLong Card_Handle, byte[] pCountry); 
	
	
	
	/**
	 The EkaApiSetScanSSIDs call is used to configure the SSIDs (network names) which are to be
    requested during a scan.
    
    @param CardHandle Identifies the card which is to scan for specific SSIDs
    @param DesiredSSIDsList list of desired SSIDs to be scanned
    
    @return OK if the call succeeded and otherwise an error code.
	
	*/
	short EkaApiSetScanSSIDs(NativeLong CardHandle, ScanSSIDs DesiredSSIDsList);
	
	/** 
    EkaApiSendActiveSurveyPacket sends an active survey packet from the selected card.
    
    @param CardHandle the card to be used.
    @param Bssid the bssid of the receiver
    @param PacketSize packet size to be transmitted
    @param SentPackets will contain the transmit statistics
    @param ReceivedAcks will contain the receive statistics
            
    @return OK if the call succeeded and otherwise an error code.
	*/
	short EkaApiSendActiveSurveyPacket(NativeLong CardHandle, String Bssid, int PacketSize, TxStats SentPackets, RxStats ReceivedAcks);
	
	/*This function sets the channel used with the T301.
	* @param Cardhandle Identifies the card handle.
	* @param Channel The channel number
	*/
    short EkaApiSetOperationChannel(NativeLong Cardhandle,short Channel);
    
    /**
    
    Function <B>EkaApiUseT301</b> configures the library to use a T301 device.
    
    @param ComPort Defines com port.
    
    @param BaudRate Baudrate for communication
    
    @param pszT301Name Name of the T301 device.
    
    @param RfFingerprintingMode RF fingerprinting mode.
    
    @return OK if the call succeeded and otherwise an error code.
    
    */         
    short EkaApiUseT301(int ComPort, int BaudRate, String pszT301Name, int RfFingerprintingMode);
    
    
    /**
    
    Function <B>EkaApiGetT301Configurations</b> gets the configurations of the T301 devices.
    
    @param pT301Configurations Structure where the configurations are stored.
    
    @param SizeOfConfigurations the number of configurations
    
    @return OK if the call succeeded and otherwise an error code.
    
    */
    
    short EkaApiGetT301Configurations(T301Configurations pT301Configurations, IntByReference SizeOfConfigurations);

   /**
    
    Function <B>EkaApiGetAvailableComPorts</b> gets the available com ports.
    
    @param Handles Structure where the available com ports are stored.
    
    @return OK if the call succeeded and otherwise an error code.
    
    */
    short EkaApiGetAvailableComPorts(ComPorts Handles);
    
    /**
    
    Function <B>EkaApiUseT201</b> configures the library to use a T201 device.
    
    @param RadioMode The radio mode.
    
    @param BaudRate Baudrate for communication
    
    @param ComPort The com port.
    
    @param Reserved Reserved.
    
    @return OK if the call succeeded and otherwise an error code.
    
    */      
    short EkaApiUseT201(int RadioMode, int BaudRate, int ComPort, int Reserved);
    
    /** 
     * Function <B>EkaApiGetT201Configurations</b> gets the configurations of the T201 devices.
 
     * @param pT201Configurations Array where the configurations are stored.
    
     * @param SizeOfConfigurations the number of configurations
     * @return OK if the call succeeded and otherwise an error code.
     */
    short EkaApiGetT201Configurations(T201Configuration[] pT201Configurations, IntByReference SizeOfConfigurations);
    
    /*---------------------------------------------------------------- 
     * Activation functions
    *--------------------------------------------------------------------*/
    
    /**
    Sets the EMP configuration of the card.
    
    @param CardHandle The handle of an activation wlan card.
    
    @param EmpConfig The configuration data.
    
    @param EmpConfigLengthInBytes size of configuration data in bytes
    
    @param ConfigStructureVersion version of the configuration structure
     
    @return OK if the call succeeded and otherwise an error code.
    */
    short EkaApiSetEmpConfig(NativeLong CardHandle, byte[] EmpConfig, short EmpConfigLengthInBytes, short ConfigStructureVersion);		
    
    /**
    
    Gets the EMP configuration of the card.
    
    @param CardHandle Initialized wlan card
    
    @param Configuration Buffer for the configuration, EKA_API_MAX_EMP_CONFIG_SIZE bytes.
    */
    short EkaApiGetEmpConfig(NativeLong CardHandle,byte[] Configuration);
    
    /**
    Returns the activation results.
    
    @param CardHandle The handle of an activation wlan card.
    
    @param ActivatedDevices Structure for the activated device information.
     
    @param NumberOfDevices Number of activation results.
    
    @return OK if the call succeeded.
    */
    short EkaApiGetActivationResults(NativeLong CardHandle,ActivationData ActivatedDevices, IntByReference NumberOfDevices);
    
    /**
    This command clears the activation results.
    
    @param CardHandle The handle of a wlan card.
    
    @return OK if the call succeeded and otherwise an error code.
    */
    short EkaApiClearActivationResults(NativeLong CardHandle);		
    
    
    /**
    This command sets the tag device id.
    *  
    @param Card_Handle Card handle 
    @param DevId tag device id
    @return OK if the call succeeded and otherwise an error code.
    */
    short EkaApiSetTagDeviceId(NativeLong Card_Handle, short DevId);
    
	/*
	*	Function <B>EkaApiGetLastError</b> returns the last error that occured with
	*	the WLAN card having the CardHandle number.
	* 	
	*	@CardHandle The card for which the function call is to apply. 
	* */
	
	NativeLong EkaApiGetLastError(NativeLong CardHandle);
	
}
