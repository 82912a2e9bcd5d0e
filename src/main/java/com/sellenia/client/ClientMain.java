/*
 * Console tool that drives a native WLAN card library through JNA and prints everything it reads.
 * The command-line arguments choose between passive scanning and active survey, and a registered
 * hardware-change callback feeds a DefaultHardwareChangeReason that the main loop polls to decide
 * whether the hardware may be touched. After a one-time dump of COM ports and T201/T301
 * configurations, main loops forever: it fetches the card handles, prints each card's details,
 * picks a card by chipset, sets its survey mode and then scans or sends survey packets until the
 * listener asks for the devices to be checked again. The static fields carry the parsed arguments
 * and the library instance into the helper methods.
 */
package com.sellenia.client;

import com.sellenia.client.callback.listener.DefaultHardwareChangeReason;
import com.sellenia.client.constants.ChipSet;
import com.sellenia.client.constants.WlanScannerMode;
import com.sellenia.client.jna.EkaWlanCardApi;
import com.sellenia.client.jna.constants.BANDS;
import com.sellenia.client.jna.stucture.CardCapabilities;
import com.sellenia.client.jna.stucture.CardHandles;
import com.sellenia.client.jna.stucture.CardInformation;
import com.sellenia.client.jna.stucture.ComPorts;
import com.sellenia.client.jna.stucture.EkaApiScanResult;
import com.sellenia.client.jna.stucture.JnaUtil;
import com.sellenia.client.jna.stucture.RxStats;
import com.sellenia.client.jna.stucture.ScanSSIDs;
import com.sellenia.client.jna.stucture.T201Configuration;
import com.sellenia.client.jna.stucture.T301Configurations;
import com.sellenia.client.jna.stucture.TxStats;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.IntByReference;

public class ClientMain {
	private static Mode myMode;
	private static String myMacAddr;
	private static int myPacketSz;
	private static int mySleepTime;
	private static EkaWlanCardApi scanner;
	// Held so that JNA keeps the registered callback's native stub alive.
	private static EkaWlanCardApi.DetectHardwareChangeCallBack detectionCallback;
	
	private enum Mode {
		SCANMODE,
		ACTIVESURVEYMODE
	}
	
	public static void main(String[] args) {
		// More than two arguments select active survey: args[0] is the target MAC, args[1] the
		// packet size and args[2] the pause in ms between packets; a non-numeric size or pause
		// makes Integer.valueOf throw NumberFormatException.
		if ( args.length > 2 ) {
			System.out.println("Whoo, we are in active survey mode");
			myMode = Mode.ACTIVESURVEYMODE;
			myMacAddr = args[ 0 ];
			myPacketSz = Integer.valueOf( args[ 1 ] );
			mySleepTime = Integer.valueOf( args[ 2 ] );
			System.out.println("Using mac " + myMacAddr + ", packetSz " + myPacketSz + "sleeptime" + mySleepTime  );
		}
		else {
			System.out.println("Whii, we are in scan mode");
			myMode = Mode.SCANMODE;
			// The pause is only used by the active survey branch, so zero here has no effect on
			// scanning.
			mySleepTime = 0;
		}
			
		final DefaultHardwareChangeReason hardwareChangeReason = new DefaultHardwareChangeReason();

        scanner = EkaWlanCardApi.INSTANCE;

        // The assignment inside the call keeps the callback object in a static field; the callback
        // passes only the reason code on to the listener, ignores its second argument and always
        // reports 0 back to the library.
        scanner.EkaApiSetDetectionFunction(detectionCallback = new EkaWlanCardApi.DetectHardwareChangeCallBack() {
			@Override
			public int callback(int reason, int unused) {
				hardwareChangeReason.hardwareChanged(reason);
				return 0;

			}
		});

		// find out available com ports
		ComPorts comPorts = new ComPorts();
		scanner.EkaApiGetAvailableComPorts(comPorts);
		System.out.println("Available COM Ports");
		// The port count comes back as a byte field and is converted to an int before it bounds
		// the loop.
		for (int i = 0; i < JnaUtil.toIntFromByte(comPorts.NumberOfComports); i++) {
			System.out.println("PORT " + comPorts.Ports[i]);
		}

		// find out t201 configurations
		System.out.println("Find out T201 configurations");
		IntByReference numberOfConfigurations = new IntByReference();
		// The library fills up to 255 caller-allocated slots and writes how many it used into
		// numberOfConfigurations; only that many entries are read below.
		T201Configuration pAvailableConfigurations[] = new T201Configuration[255];
		scanner.EkaApiGetT201Configurations(pAvailableConfigurations,
				numberOfConfigurations);
		if (scanner.EkaApiGetT201Configurations(pAvailableConfigurations,
				numberOfConfigurations) == 0) {
			// Entries are printed only when the call returned 0, which the code treats as success.
			for (int i = 0; i < numberOfConfigurations.getValue(); i++) {
				T201Configuration t201ConfigurationsStruct = pAvailableConfigurations[i];
				System.out.println("Configuration " + i);
				System.out.println("\tComPort  : "
						+ t201ConfigurationsStruct.comPort);
				System.out.println("\tBaudRate : "
						+ t201ConfigurationsStruct.baudRate);
				System.out.println("\tEnabled  : "
						+ t201ConfigurationsStruct.enabled);
			}
		}
		// find out t301 configurations
		System.out.println("Find out T301 configurations");
		IntByReference numberOfT301Configurations = new IntByReference();
		T301Configurations pAvailableT301Configurations = new T301Configurations();
		scanner.EkaApiGetT301Configurations(pAvailableT301Configurations,
				numberOfT301Configurations);

		if (scanner.EkaApiGetT301Configurations(pAvailableT301Configurations,
				numberOfT301Configurations) == 0) {
			// ChannelToListen is a single value for the whole structure, while enabled and MAC
			// address are per configuration entry.
			System.out.println("\tChannelToListen  : "
					+ pAvailableT301Configurations.ChannelToListen);
			for (int i = 0; i < numberOfT301Configurations.getValue(); i++) {
				System.out.println("Configuration " + i);
				System.out.println("\tMacAddress "
						+ pAvailableT301Configurations.T301ConfigurationArray[i]
								.getMacAddress());
				System.out
						.println("\tEnabled  : "
								+ pAvailableT301Configurations.T301ConfigurationArray[i].enabled);
			}
		}
		// The outer loop never ends; every pass finishes with a one-second pause, so while access
		// is blocked the tool simply re-polls once a second.
		while (true) {
			System.out.println("Looping trough....");
			if(!hardwareChangeReason.isDonotaccess()){
				// find out card handles
				final CardHandles cardHandleStruct = new CardHandles();
				scanner.EkaApiGetCardHandles(cardHandleStruct);
				printHandleReadingInformation(cardHandleStruct);
	
				int i = 0;
				// here we go trough card indexes from zero to numbers of handles
				// that was reported at this moment
				for (i = 0; i < cardHandleStruct.NumberOfHandles; i++) {
					if(!hardwareChangeReason.isDonotaccess()){
						CardInformation cardInformation = new CardInformation();
						scanner.EkaApiGetCardInformation(
								cardHandleStruct.Handles[i], cardInformation);
						printCardInformation(cardInformation, i);
	
						CardCapabilities pCardCapabilities = new CardCapabilities();
						scanner.EkaApiGetCardCapabilities(
								cardHandleStruct.Handles[i], pCardCapabilities);
						printCardCapabilities(pCardCapabilities, i);
	
						IntByReference bands = new IntByReference();
						scanner.EkaApiGetBandsToScan(cardHandleStruct.Handles[i],bands);
	
						// band bits: 1 = A, 4 = B, 8 = G
						int bandsInUse = bands.getValue();
						if ((bandsInUse & BANDS.MODE_A) != 0) {
							System.out.println( "5 ghz A band selected to use." );
						}
						if ((bandsInUse & BANDS.MODE_B) != 0) {
							System.out.println( "2.4 ghz B band selected to use." );
						}
						if ((bandsInUse & BANDS.MODE_G) != 0) {
							System.out.println( "2.4 ghz G band selected to use.");
						}
						// The current survey mode is only read back for cards that report they can
						// keep an association.
						if (pCardCapabilities.AbilityToKeepAssociation) {
							IntByReference surveyMode = new IntByReference();
	
							scanner.EkaApiGetSurveyMode(cardHandleStruct.Handles[i],
									surveyMode);
							System.out.println("Survey mode is set to: " + surveyMode.getValue());
	
						}
	
						// The two SSIDs are packed back to back with no separator: the 34-byte
						// first string fills offsets 0 to 33 and the 7-byte second one follows at
						// offset 34, 41 bytes in all; arraycopy throws if SSIDs is shorter than
						// that.
						if (pCardCapabilities.SupportForScanCurrent) {
	
							String ssid1 = "1234567890123456789012345678901234";
							String ssid2 = "Kukkaro";
	
							ScanSSIDs pScanSSIDs = new ScanSSIDs();
	
							pScanSSIDs.NumberOfSSIDs = 2;
							byte[] b1 = ssid1.getBytes();
	
							System.arraycopy(b1, 0, pScanSSIDs.SSIDs, 0, b1.length);
							byte[] b2 = ssid2.getBytes();
	
							System.arraycopy(b2, 0, pScanSSIDs.SSIDs, b1.length,
									b2.length);
	
							scanner.EkaApiSetScanSSIDs(cardHandleStruct.Handles[i],
									pScanSSIDs);
						}
					} 
				}
	
				// see if there are at least one card to read ( NumberOfHandles > 0 )
				if (cardHandleStruct.NumberOfHandles > 0) {
					// Card choice: deviceId starts at 0; if an Atheros card is found, a T301 card
					// is preferred with calibration mode, otherwise the Atheros card is used. For
					// handles [T301, Atheros], atherosId is 1, t301Id is 0, so index 0 is scanned
					// in T301_CALIBRATION mode. Without an Atheros card, index 0 is scanned and no
					// survey mode is set.
					WlanScannerMode surveyMode = WlanScannerMode.SURVEY_MODE;
					int t301Id = -1;
					int atherosId = -1;
					int deviceId = 0;
					// see if there was normal atheros card present
					atherosId = findCardWithChipset(
							ChipSet.ATHEROS.getId(), cardHandleStruct);
					if (atherosId != -1) {
						// in this example, if t301 chipset card was present
						// we will use it instead
						t301Id = findCardWithChipset(
								ChipSet.T301.getId(), cardHandleStruct);
						if (t301Id != -1) {
							surveyMode = WlanScannerMode.T301_CALIBRATION;
							deviceId = t301Id;
						} else {
							deviceId = atherosId;
						}
					}
					// The mode is always written to the Atheros handle, even when the scan below
					// runs on the T301 card's handle.
					if (atherosId != -1) {
						if ( myMode == Mode.ACTIVESURVEYMODE ) {
							scanner.EkaApiSetSurveyMode( cardHandleStruct.Handles[atherosId],
													 	 WlanScannerMode.ACTIVE_SURVEY.getModeNumber() );
						}
						else {
							scanner.EkaApiSetSurveyMode(cardHandleStruct.Handles[atherosId],
													surveyMode.getModeNumber());
						}
					}
	
					// allocate memory for results
					IntByReference numberOfResults = new IntByReference();
					// The library fills this maximum-sized array and reports the used count in
					// numberOfResults, which bounds the printing loop.
					EkaApiScanResult pScanResults[] = new EkaApiScanResult[EkaWlanCardApi.EKA_API_MAX_SCAN_RESULTS];
					long start = 0;
					long stop = 0;
	
					// loop until the devices have to be checked again
					while (!hardwareChangeReason.isCheckdeviceagain()) {
	
						if ( myMode == Mode.SCANMODE ) {
							if (!hardwareChangeReason.isDonotaccess()){
								// The timestamps bracket the native scan call, so the printed time
								// is how long that call blocked.
								start = System.currentTimeMillis();
								int scanSuccess = scanner.EkaApiStartScan(
										cardHandleStruct.Handles[deviceId], pScanResults,
										numberOfResults);
								stop = System.currentTimeMillis();
								if (scanSuccess == 0) {
									System.out.println("  scan time:"
											+ (stop - start));
									System.out.println( "  results:"+ numberOfResults.getValue());
									for (i = 0; i < numberOfResults.getValue(); i++) {
										printScanResultStruct(pScanResults[i]);
									}
								} else {
									System.out.println("Scan failed: " + scanSuccess
											+ " error "
											+ scanner.EkaApiGetLastError(new NativeLong(0)));
									// wait a while before retrying
									sleep(10);
								}
							}
							else {
								System.out.println( "DLL Access is denied..." );
							}
						}
						else { // active survey mode	
							TxStats pTxStats = new TxStats();
							RxStats pRxStats = new RxStats();
							// The survey packet is sent with a handle of 0 rather than the handle
							// chosen above, and this branch does not check the access flag.
							final int sendSuccess = scanner.EkaApiSendActiveSurveyPacket( new NativeLong( 0 ), myMacAddr, myPacketSz, pTxStats, pRxStats);
							if (sendSuccess == 0) {
								printActiveSurveyTxData( pTxStats );
								printActiveSurveyRxData( pRxStats );
							}
							else {
								System.out.println("could not send active survey packet (" + sendSuccess +  "error" + scanner.EkaApiGetLastError(new NativeLong(0)));
							}
							
							// Let's have a rest for a moment before we continue
							sleep( mySleepTime );
						}
					}
	
					System.out.println("Exiting scan function to check devices again...");
				} else {
					System.out
							.println("No WLAN card detected. Waitin for...");
					sleep(1000);
				}
			}
			sleep(1000);
		}
	}

	/**
	 * Returns the position in the handle array, not the handle itself, of the first card whose
	 * chip type equals chipSet, or -1 when none matches; card information is fetched again on
	 * every call.
	 */
	private static int findCardWithChipset(int chipSet,
			CardHandles cardHandleStruct) {
		int i = 0;
		int id = -1;
		// here we go trough card indexes from zero to numbers of handles that
		// was reported
		// at this moment
		for (i = 0; i < cardHandleStruct.NumberOfHandles; i++) {
			CardInformation cardInformationStruct = new CardInformation();
			scanner.EkaApiGetCardInformation(cardHandleStruct.Handles[i],
					cardInformationStruct);
			if (cardInformationStruct.ChipType.intValue() == chipSet) {
				// Use this id
				id = i;
				break;
			}
		}
		return id;
	}

	/**
	 * A result on channel zero ends the whole process, with exit status 1 for the station channel
	 * and 2 for the access point channel.
	 */
	private static void printScanResultStruct(
			EkaApiScanResult scanResultStruct) {

		if (scanResultStruct.getStationChannelNumber() == 0) {
			System.out.println("SCAN CHANNEL ZERO DETECTED");
			System.exit(1);
		}
		if (scanResultStruct.getAccessPointChannelNumber() == 0) {
			System.out.println("AP CHANNEL ZERO DETECTED");
			System.exit(2);
		}

		System.out.println("\t"
				+ scanResultStruct.getAccessPointChannelNumber() + "\t"
				+ scanResultStruct.getBssid() + "\t"
				+ scanResultStruct.Rssi + "\t"
				+ scanResultStruct.getStationChannelNumber() + " ("
				+ scanResultStruct.ChannelInHz + ") \t"
				+ scanResultStruct.TxPower + "\t"
				+ scanResultStruct.TimeStamp + "\t"
				+ scanResultStruct.getSsid() + "\t"
				+ scanResultStruct.getVendorSpecificInformation());

	}

	private static void printHandleReadingInformation(
			CardHandles cardHandleStruct) {
		System.out.println("** Getting card handles:\t");
		System.out.println("    Found handles:\t"
				+ cardHandleStruct.NumberOfHandles);
		System.out.println();
	}

	private static void printCardInformation(
			CardInformation cardInformationStruct, int cardIndex) {
		System.out
				.println("** Getting card information from slot " + cardIndex );
		System.out.println("    Chip type:  \t"
				+ cardInformationStruct.ChipType);
		System.out.println("    Device name:\t"
				+ cardInformationStruct.getDeviceName());
		System.out.println("    VendorName:     \t"
				+ cardInformationStruct.getVendorName());
		System.out.println("    MAC:        \t"
				+ cardInformationStruct.getMacAddress());
		System.out.println("    ChipSet:    \t"
				+ cardInformationStruct.getChipSetInformation());
		System.out
				.println("    Vendor:     \t" + cardInformationStruct.getVendor());
		System.out.println();
	}

	private static void printCardCapabilities(
			CardCapabilities cardCapabilitesStruct, int cardIndex) {
		System.out.println("** Getting card capabilities from slot "
				+ cardIndex );
		System.out.println("    SupportedBands:            \t"
				+ cardCapabilitesStruct.SupportedBands);
		System.out.println("    SupportedScanTypes:        \t"
				+ cardCapabilitesStruct.SupportedScanTypes);
		System.out.println("    SupportForActiveSurvey:    \t"
				+ cardCapabilitesStruct.SupportForActiveSurvey);
		System.out.println("    AbilityToSelectChannels:   \t"
				+ cardCapabilitesStruct.AbilityToSelectChannels);
		System.out.println("    AbilityToChangeBands:      \t"
				+ cardCapabilitesStruct.AbilityToChangeBands);
		System.out.println("    AbilityToChangeScanType:   \t"
				+ cardCapabilitesStruct.AbilityToChangeScanType);
		System.out.println("    AbilityToChangeScanTimes:  \t"
				+ cardCapabilitesStruct.AbilityToChangeScanTimes);
		System.out.println("    AbilityToKeepAssociation:  \t"
				+ cardCapabilitesStruct.AbilityToKeepAssociation);
		System.out.println("    SupportForScanCurrent:     \t"
				+ cardCapabilitesStruct.SupportForScanCurrent);
		System.out.println();
	}
	
	private static void printActiveSurveyTxData( TxStats txData ) {
		System.out.println( "\n*** TX STATISTICS ***" );
		System.out.println( "  txFiltered:        " + txData.txFiltered );
		System.out.println( "  txRetries:" );
		
		// Exactly 16 retry counters are read.
		for( int i = 0; i < 16; ++i ) {
			System.out.println( "    " + i + ": " + txData.txRetries[ i ] );
		}
		
		System.out.println( "  txExessiveRetries: " + txData.txExcessiveRetries );
		System.out.println( "  txAckRssi:         " + txData.txAckRssi );
		System.out.println( "  txHwAcsMissing:    " + txData.txHwAcksMissing );
		System.out.println( "  txRtsErrors:       " + txData.txRtsErrors );
		System.out.println( "  txRequests:        " + txData.txRequests );
		System.out.println( "  txRequestsDenied:  " + txData.txRequestsDenied );
		System.out.println( "  txFifoUnderruns:   " + txData.txFifoUnderruns );
		System.out.println( "  txDataRate:        " + txData.txDataRate );
	}
	
	private static void printActiveSurveyRxData( RxStats rxData ) {
		System.out.println( "\n*** RX STATISTICS ***" );
		System.out.println( "  rxRssi:               " + rxData.rxRssi );
		System.out.println( "  rxSwFcsErrors:        " + rxData.rxSwFcsErrors );
		System.out.println( "  rxHwFcsErrors:        " + rxData.rxHwFcsErrors );
		System.out.println( "  rxDecryptErrors:      " + rxData.rxDecryptErrors );
		System.out.println( "  rxDuplicates:         " + rxData.rxDuplicates );
		System.out.println( "  rxMultipleDuplicates: " + rxData.rxMultipleDuplicates );
		System.out.println( "  rxFifoOverruns:       " + rxData.rxFifoOverruns );
		System.out.println( "  rxMulticastFrames:    " + rxData.rxMulticastFrames );
		System.out.println( "  rxDataRate:           " + rxData.rxDataRate );
	}
	
	/**
	 * Any exception during the pause, including an interrupt, is printed and the method returns
	 * early instead of propagating.
	 */
	private static void sleep( int time ) {
		try {
			System.out.println( "Sleeping " + time + " ms" );
			Thread.sleep( time );
		}
		catch (Exception e) {
			System.out.println("SLEEP failed!");
			e.printStackTrace();
		}			
	}
}
