/*
 * Console tool that keeps one card scanning on a background thread while the main thread cycles
 * that card's bands, channel list and channel wait time at a fixed interval. Defaults for the
 * three settings are parallel arrays walked with a shared index, and positional arguments may
 * replace any of them. Both threads share the static WlanScanner, which also reports hardware
 * changes to a DefaultHardwareChangeReason; the main thread consults that listener before changing
 * settings.
 */
package com.sellenia.client;

import com.sellenia.client.callback.listener.DefaultHardwareChangeReason;
import com.sellenia.client.constants.WlanScannerMode;
import com.sellenia.client.jna.ScannerEkaWlanCardApi;
import com.sellenia.client.jna.constants.BANDS;
import com.sellenia.client.jna.stucture.CardHandles;
import com.sellenia.client.jna.stucture.CardInformation;
import com.sellenia.client.jna.stucture.EkaApiScanResult;

public class ConfigMain {

	private static WlanScanner scanner;
	/**
	 * Card number passed to every scanner call; 0 unless the first argument sets it.
	 */
	private static int cardId = 0;
	/**
	 * Pause in ms between two setting changes; 3000 unless the second argument sets it.
	 */
	private static int settingSleep = 3000;
	
	private static void printUsage() {
		System.out.println("Usage: " + ConfigMain.class.getName() + "<card id> <interval> <bands> <channels>");		
		System.out.println("where:    <card id>  = card number" );
		System.out.println("          <interval> = setting change internal in ms" );
		System.out.println("          <bands>    = a or b or g");
		System.out.println("          <channel>  = 1 - 14 (b,g) or 34 - 161 (a)" );
	}
	
	public static void main(String[] args) {
		// band values: 1 = A, 4 = B, 8 = G
		int bands[] = { BANDS.MODE_B,
						BANDS.MODE_G, 
						BANDS.MODE_A };
		
		// Each entry is a comma-separated channel list used for one step, paired with the band and
		// wait time at the same position.
		String channels[] = { "1,4,9", 
				              "2,3,11", 
				              "34,36,38,40,52" 
				            };
		String channelWaitTime[] = {"50","100","75"};
		
		// parse command-line arguments
		for (int i = args.length; i > 0; --i) {
			switch( i-1 ) {
				case 0: if ( args[ 0 ].equals( "-h" ) ) {
							printUsage();
							return;
						}
					
						cardId = Integer.parseInt( args[ 0 ] );
						break;
				
				case 1: settingSleep = Integer.parseInt( args[ 1 ] );
						break;
						
				// Bands are given as letters separated by ';', for example "b;g;a".
				case 2: String bandStr[] = args[ 2 ].split(";");
						bands = getBandsFromStr( bandStr );
						break;
						
				// Steps are separated by ';' and channels within a step by ',', for example
				// "1,4,9;2,3,11".
				case 3: channels = args[ 3 ].split(";");
						break;
						
				case 4: channelWaitTime = args[ 4 ].split(";");
						break;
			}
		}
		
		final DefaultHardwareChangeReason hardwareChangeReason = new DefaultHardwareChangeReason();
        scanner = ScannerEkaWlanCardApi.INSTANCE;
        scanner.addListener(hardwareChangeReason);
		probeCards( hardwareChangeReason );

		// execute scanning on its own thread
		new Thread() {
			@Override
			public void run() {
				int i;
				while( true ) {
					long start = System.currentTimeMillis();
					int scanSuccess = scanner.scan( cardId );
					long stop = System.currentTimeMillis();
					if (scanSuccess == 0) {
						System.out.println( "  scan time:" + ( stop - start ) );
						System.out.println( "  results:"+ scanner.getNumberOfResults() );
						for (i = 0; i < scanner.getNumberOfResults(); i++) {
							printScanResultStruct(scanner.getScanResults( i ) );
						}
					} 
					else {
						System.out.println( "Scan failed: " + scanSuccess + " error " + scanner.getLastError( 0 ) );
						// wait a while before retrying
						ConfigMain.sleep(10);
					}							
				}
			}
		}.start();
		
		int index = 0;
		// Only the channel list sets the cycle length, so bands and wait times need at least as
		// many entries: three channel steps with bands "a;b" throw ArrayIndexOutOfBoundsException
		// at index 2.
		int indexMax = channels.length - 1;
		
		int setMode =  scanner.setMode( cardId, WlanScannerMode.SURVEY_MODE );
		if (setMode != 0 ) {
			System.out.println("SetMode failed: " + setMode + " error " + scanner.getLastError(0));
		} 
		// cycle through the band, channel and wait time settings
		while (true) {
			// While the listener reports a device change, survey mode is reapplied on every pass
			// because the flag is not cleared here.
			if (hardwareChangeReason.isCheckdeviceagain()) {
				if (!hardwareChangeReason.isDonotaccess()) {
					setMode = scanner.setMode(cardId, WlanScannerMode.SURVEY_MODE);
					if (setMode != 0) {
						System.out.println("SetMode failed: " + setMode
								+ " error " + scanner.getLastError(0));
					}
				} else {
					System.out.println("*** do not access hw = true ***");
				}
			}
			if ( !hardwareChangeReason.isDonotaccess()) {
				
				System.out.println("Setting band " + bands[ index ] + 
								   " channel " + channels[ index ] +
								   " channel wait " + channelWaitTime[ index ]
								   );
				
				int ret = scanner.setBandsToUse( cardId, bands[ index ] );
				if ( ret != 0 ) {
					System.out.println("Bands failed: " + ret + " error " + scanner.getLastError( 0 ) );
				}
				ret = scanner.setChannelList( cardId, channels[ index ] );
				if ( ret != 0 ) {
					System.out.println("Channels failed: " + ret + " error " + scanner.getLastError( 0 ) );
				}
				ret =  scanner.setChannelWaitTime( cardId,  Integer.parseInt( channelWaitTime[ index ] ));
				if ( ret != 0 ) {
					System.out.println("Waittime failed: " + ret + " error " + scanner.getLastError( 0 ) );
				}
				
				// The index wraps to 0 after the last step: with three steps it runs 0, 1, 2, 0,
				// and so on.
				index++;
				if ( index > indexMax ) {
					index = 0;
				}
				
				sleep( settingSleep );
			}
			else {
			 System.out.println("*** do not access hw = true ***");
			 // While access is blocked the loop re-polls every 10 ms without changing settings.
			 sleep( 10 );
			}				
		}
	}

	/**
	 * Letters are matched case-insensitively and anything unknown falls back to the B band, so
	 * "A;x" gives [MODE_A, MODE_B].
	 */
	private static int[] getBandsFromStr(String[] bandStr) {
		int[] bands = new int[ bandStr.length ];
		for( int i = 0; i < bands.length; i++ ) {
			if( bandStr[ i ].equalsIgnoreCase( "a" ) ) {
				bands[ i ] = BANDS.MODE_A; 
			}
			else if( bandStr[ i ].equalsIgnoreCase( "b" ) ) {
				bands[ i ] = BANDS.MODE_B;  
			} 
			else if( bandStr[ i ].equalsIgnoreCase( "g" ) ) {
				bands[ i ] = BANDS.MODE_G;  
			}
			else {
				bands[ i ] = BANDS.MODE_B; 
			}
		}
		return bands;
	}

	/**
	 * Prints the handle count and each card's information, and returns the number of handles
	 * reported, or 0 when access is blocked at the start.
	 */
	private static int probeCards(DefaultHardwareChangeReason hardwareChangeReason ) {
		int numCards = 0;
		if (!hardwareChangeReason.isDonotaccess()) {
			CardHandles cardHandleStruct = scanner.getCardHandles();
			printHandleReadingInformation(cardHandleStruct);
			numCards = cardHandleStruct.NumberOfHandles;
			// here we go trough card indexes from zero to numbers of handles
			// that was
			// reported at this moment
			for (int i = 0; i < numCards; i++) {
				if (!hardwareChangeReason.isDonotaccess()) {
					CardInformation cardInformationStruct = scanner.getCardInformation( i );
					printCardInformation(cardInformationStruct, i );
				} else {
					System.out.println("*** do not access hw = true ***");
				}
			}
		} else {
			System.out.println("*** do not access hw = true ***");
		}
		return numCards;
	}

	/**
	 * A result on channel zero is reported and skipped rather than printed.
	 */
	private static void printScanResultStruct(
			EkaApiScanResult scanResultStruct) {

		if (scanResultStruct.getStationChannelNumber() == 0) {
			System.out.println("SCAN CHANNEL ZERO DETECTED");
			return;
		}
		if (scanResultStruct.getAccessPointChannelNumber() == 0) {
			System.out.println("AP CHANNEL ZERO DETECTED");
			return;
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
				+ cardInformationStruct.getChipSet());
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
	
	/**
	 * Any exception during the pause is printed and the method returns early.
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
