/*
 * Exercises ScannerEkaWlanCardApi and the EkaWlanCardApi structures in this JVM over the sample
 * cards. Settings written through the scanner must read back unchanged and a scan must map to
 * measurements. Copy constructors of the packed structures must reproduce their originals. A
 * locked cards file must make reading card information throw. All tests share one static scanner
 * and the library's state, so the lock test restores the sample before it ends.
 */
package com.sellenia.client.jna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.domainlanguage.time.TimePoint;
import com.sellenia.client.ChildProgram;
import com.sellenia.client.EkaApiException;
import com.sellenia.client.ScanResultMapper;
import com.sellenia.client.WlanScanner;
import com.sellenia.client.callback.listener.DefaultHardwareChangeReason;
import com.sellenia.client.constants.WlanScannerMode;
import com.sellenia.client.jna.constants.BANDS;
import com.sellenia.client.jna.stucture.CardCapabilities;
import com.sellenia.client.jna.stucture.CardHandles;
import com.sellenia.client.jna.stucture.ComPorts;
import com.sellenia.client.jna.stucture.EkaApiScanResult;
import com.sellenia.client.jna.stucture.EkaExtNoise;
import com.sellenia.client.jna.stucture.EkaHtCap;
import com.sellenia.client.jna.stucture.EkaWPAie;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WlanScanner over the card library stand-in, in this JVM: the build names the cards file in
 * EKA_WLAN_CARDS, and it is written before the library loads.
 */
public class ScannerEkaWlanCardApiTest {

    /**
     * Paths.get throws on a null name, so the class fails to initialise when the variable is
     * unset.
     */
    private static final Path CARDS = Paths.get(System.getenv("EKA_WLAN_CARDS"));

    private static WlanScanner scanner;

    @BeforeClass
    public static void loadTheLibraryOnTheSample() throws Exception {
        // The sample is written first and INSTANCE is touched only afterwards, so the library
        // finds both sample cards when it loads.
        ChildProgram.writeCards(CARDS, ChildProgram.sampleCards());
        scanner = ScannerEkaWlanCardApi.INSTANCE;
    }

    @Test
    public void settingsReadBackAndAScanMapsToMeasurements() {
        scanner.tryToReadCardInformation();
        // Each setter on card 0 returns 0, and each getter below must return the value just set.
        assertEquals(0, scanner.setBandsToUse(0, BANDS.MODE_A));
        assertEquals(0, scanner.setChannelList(0, "36,44"));
        assertEquals(0, scanner.setChannelWaitTime(0, 5));
        // The country code is three characters, trailing space included, and must read back with
        // the space.
        assertEquals(0, scanner.setCountry(0, "FI "));
        assertEquals(0, scanner.setMode(0, WlanScannerMode.SURVEY_MODE));
        assertEquals(BANDS.MODE_A, scanner.getBandsInUse(0));
        assertEquals("36,44", scanner.getChannelList(0));
        assertEquals(5, scanner.getChannelWaitTime(0));
        assertEquals("FI ", scanner.getCountry(0));
        assertEquals(WlanScannerMode.SURVEY_MODE, scanner.getMode(0));

        // With band A and channels 36 and 44, the scan gives exactly two results, Lab-11n and
        // Clinic.
        assertEquals(0, scanner.scan(0));
        assertEquals(2, scanner.getNumberOfResults());
        // A base of 0 only fixes the time stamps; the assertions look at other fields.
        TimePoint base = TimePoint.fromMilliseconds(0);
        String lab = new ScanResultMapper(scanner.getScanResults(0)).createMeasurement(base).toString();
        assertTrue(lab, lab.contains("network=Lab-11n, channel=36, band=N, security=WPA2"));
        assertTrue(lab, lab.contains("extensionChannel=40, maxSupportedMcsIndex=15"));
        String clinic = new ScanResultMapper(scanner.getScanResults(1)).createMeasurement(base).toString();
        assertTrue(clinic, clinic.contains("mac=00:0c:e6:00:aa:01, network=Clinic, channel=44, band=A"));
    }

    /**
     * A copy made from another structure, or from its memory, reads the same packed layout.
     */
    @Test
    public void copiesOfPackedStructuresReadTheSameValues() {
        EkaWlanCardApi lib = EkaWlanCardApi.INSTANCE;
        CardHandles handles = new CardHandles();
        lib.EkaApiGetCardHandles(handles);
        CardCapabilities caps = new CardCapabilities();
        lib.EkaApiGetCardCapabilities(handles.Handles[0], caps);
        ComPorts ports = new ComPorts();
        lib.EkaApiGetAvailableComPorts(ports);
        // The array is sized to the library's maximum, and the test reads element 0, so the scan
        // must return at least one result.
        EkaApiScanResult[] scans = new EkaApiScanResult[EkaWlanCardApi.EKA_API_MAX_SCAN_RESULTS];
        assertEquals(0, lib.EkaApiStartScan(handles.Handles[0], scans, new IntByReference()));
        EkaApiScanResult scan = scans[0];
        // fields that the library leaves zero, so that a copy reading from a padded offset differs
        scan.HtCap.hc_antenna = 3;
        scan.ExtendedNoise.mainSpur = 7;
        // write() puts the two new values into the structure's memory, so a copy made from that
        // memory sees them too.
        scan.write();
        // Handle 1 is compared rather than 0, so the copy must read past the first handle.
        assertEquals(handles.Handles[1], new CardHandles(handles).Handles[1]);
        // Each pair holds an original and a copy built from it. Equal toString output means every
        // field read the same, nested structures included.
        Structure[][] copies = { { caps, new CardCapabilities(caps) }, { ports, new ComPorts(ports) }, { scan, new EkaApiScanResult(scan) }, { scan.HtCap, new EkaHtCap.ByValue(scan.HtCap) },
            { scan.Wpa, new EkaWPAie.ByValue(scan.Wpa) }, { scan.ExtendedNoise, new EkaExtNoise.ByValue(scan.ExtendedNoise) } };
        for (Structure[] each : copies) {
            assertEquals(each[0].toString(), each[1].toString());
        }
    }

    @Test
    public void readingCardsWhileTheLibraryIsLockedThrows() throws Exception {
        DefaultHardwareChangeReason reason = new DefaultHardwareChangeReason();
        // The listener is registered before the file changes so that it sees the lock event.
        scanner.addListener(reason);
        ChildProgram.writeCards(CARDS, "locked\n" + ChildProgram.sampleCards());
        try {
            // Polls up to 100 times at 50 ms, five seconds in all, for the lock to reach the
            // listener before checking that reading is refused.
            for (int i = 0; i < 100 && !reason.isDonotaccess(); i++) {
                Thread.sleep(50);
            }
            assertThrows(EkaApiException.class, new org.junit.function.ThrowingRunnable() {
                @Override
                public void run() {
                    scanner.tryToReadCardInformation();
                }
            });
        } finally {
            // Restores the sample and waits for the unlock, so later tests that share the library
            // find it readable.
            ChildProgram.writeCards(CARDS, ChildProgram.sampleCards());
            for (int i = 0; i < 100 && reason.isDonotaccess(); i++) {
                Thread.sleep(50);
            }
        }
    }
}
