/*
 * Manual check that runs the native WLAN card library end to end. Touching EkaWlanCardApi.INSTANCE
 * loads and initializes the library, then a printing callback is registered for hardware changes.
 * The first enumerated card is queried for information, capabilities, COM ports and a scan, and
 * the scan results are printed. With no card found, nothing runs past enumeration.
 */
package com.sellenia.client.jna;

import com.sellenia.client.jna.stucture.CardCapabilities;
import com.sellenia.client.jna.stucture.CardHandles;
import com.sellenia.client.jna.stucture.CardInformation;
import com.sellenia.client.jna.stucture.ComPorts;
import com.sellenia.client.jna.stucture.EkaApiScanResult;
import com.sun.jna.ptr.IntByReference;

import java.io.IOException;

public class JnaTest {

	public static void main(String[] args) throws IOException {

		EkaWlanCardApi lib = EkaWlanCardApi.INSTANCE;
		// The callback prints only the event code; the handle argument is ignored and 0 is
		// returned.
		lib.EkaApiSetDetectionFunction(new EkaWlanCardApi.DetectHardwareChangeCallBack() {
			@Override
			public int callback(int reason, int handle) {
				System.out.println("reason: " + reason);
				return 0;
			}
		});

		CardHandles handles = new CardHandles();
		lib.EkaApiGetCardHandles(handles);
		System.out.println("handles.NumberOfHandles: " + handles.NumberOfHandles);
		if (handles.NumberOfHandles > 0) {
			
			CardInformation info = new CardInformation();
			lib.EkaApiGetCardInformation(handles.Handles[0], info);
			System.out.println(info);

			CardCapabilities caps = new CardCapabilities();
			lib.EkaApiGetCardCapabilities(handles.Handles[0], caps);
			System.out.println(caps);

			ComPorts comports = new ComPorts();
			lib.EkaApiGetAvailableComPorts(comports);
			System.out.println(comports);
			
			EkaApiScanResult[] scans = new EkaApiScanResult[EkaWlanCardApi.EKA_API_MAX_SCAN_RESULTS];
			IntByReference resultCountReference = new IntByReference();
			lib.EkaApiStartScan(handles.Handles[0], scans, resultCountReference);

			System.out.println("scan results: " + resultCountReference.getValue());
			// EkaApiStartScan writes the result count into the reference, and only that many
			// leading entries are printed.
			for (int i = 0; i < resultCountReference.getValue(); i++) {
				EkaApiScanResult scan = scans[i];
				System.out.println(scan);
			}
		}
	}
}
