/*
 * Builds scan results by hand, maps each through ScanResultMapper at a fixed base time, and checks
 * fields of the measurement's toString. The fields cover security from the WPA version, 802.11n
 * data from the HT structures or from raw information elements, vendor names, noise filtering,
 * channel fallback and time stamps. Every test starts from result(), an Office network on the
 * given channel and frequency, and changes only the fields it tests. Two tests check how IEParser
 * handles repeated elements and an element that runs past the end of the data.
 */
package com.sellenia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.domainlanguage.time.TimePoint;
import com.sellenia.client.jna.stucture.EkaApiScanResult;
import com.sellenia.wifi.ie.IEParser;
import com.sun.jna.NativeLong;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ScanResultMapperTest {

    private static final TimePoint BASE = TimePoint.fromMilliseconds(1000000000000L);

    /**
     * A result as the library fills it: read() gives every field, arrays included, its zero value.
     */
    private static EkaApiScanResult result(int channel, int frequency) {
        EkaApiScanResult result = new EkaApiScanResult();
        result.read();
        result.BssId = new byte[] { 0, 0x11, 0x22, 0x33, 0x44, 0x55 };
        result.MacAddress = result.BssId.clone();
        // Only six bytes are copied and the rest of Ssid stays zero; the mapped network still
        // reads Office.
        System.arraycopy("Office".getBytes(StandardCharsets.US_ASCII), 0, result.Ssid, 0, 6);
        result.ApChannel = (byte) channel;
        result.ScanChannel = (byte) channel;
        result.ChannelInHz = frequency;
        result.Rssi = -60;
        result.Noise = -95;
        return result;
    }

    private static String map(EkaApiScanResult result) {
        return new ScanResultMapper(result).createMeasurement(BASE).toString();
    }

    private static void assertHas(String text, String... parts) {
        for (String each : parts) {
            assertTrue(text, text.contains(each));
        }
    }

    @Test
    public void securityFollowsTheWpaVersion() {
        // Version 4 lies past the known ones and must map to unknown rather than fail.
        String[] expected = { "none", "WEP", "WPA", "WPA2", "unknown" };
        short[] versions = { 0, 1, 2, 3, 4 };
        for (int i = 0; i < versions.length; i++) {
            EkaApiScanResult result = result(6, 2437);
            result.Wpa.version = versions[i];
            // The trailing comma stops a label from matching as the prefix of a longer one, such
            // as WPA inside WPA2.
            assertHas(map(result), "security=" + expected[i] + ",");
        }
    }

    @Test
    public void an80211nResultGivesBandNItsHtChannelsHighestMcsAndMimoRssi() {
        EkaApiScanResult result = result(36, 5180);
        result.IsNAP = 1;
        // 0x62 sets bits 1, 5 and 6 and leaves bit 4 clear. The expected text reads this as
        // channel bonding and both short guard intervals on, with green field off.
        result.HtCap.hc_cap = 0x62;
        // Two full bytes of the MCS bitmask cover indexes 0 to 15, so the highest is 15.
        result.HtCap.hc_mcsset[0] = (byte) 0xFF;
        result.HtCap.hc_mcsset[1] = (byte) 0xFF;
        result.HtInfo.hi_ctrlchannel = 40;
        // An offset of 3 puts the extension below the control channel, so 40 gives 36. The control
        // channel 40 also replaces the result's own channel 36.
        result.HtInfo.hi_extchoff = 3;
        // In the expected text each value reads as the fixture's noise, -95, plus the value: 30
        // gives -65 and -3 gives -98. Both 0 and -128 read as unknown.
        result.ExtendedRssi.rssictl = new NativeLong[] { new NativeLong(30), new NativeLong(0), new NativeLong(-128) };
        result.ExtendedRssi.rssiextn = new NativeLong[] { new NativeLong(25), new NativeLong(-3), new NativeLong(0) };
        assertHas(map(result), "channel=40, band=N", "channelBonding=true, shortGuardInterval=true,",
            "shortGuardIntervalForBondedChannels=true, greenFieldMode=false, extensionChannel=36, maxSupportedMcsIndex=15",
            "MimoData[control=[-65 dBm, unknown, unknown], extension=[-70 dBm, -98 dBm, unknown]]");
    }

    @Test
    public void aMeruAccessPointIsKnownByItsRealMac() {
        EkaApiScanResult result = result(44, 5220);
        result.IsMeruAP = 1;
        // The real MAC replaces the BSSID 00:11:22:33:44:55 that result() set.
        result.MeruIe.realmac = new byte[] { 0, 0x0c, (byte) 0xe6, 0, (byte) 0xaa, 1 };
        assertHas(map(result), "mac=00:0c:e6:00:aa:01,");
    }

    @Test
    public void aVendorIdentifierIsTheCiscoApName() {
        EkaApiScanResult result = result(1, 2412);
        assertHas(map(result), "vendorInfo=none,");
        System.arraycopy("AP-7 spare".getBytes(StandardCharsets.US_ASCII), 0, result.VendorSpecificIdentifier, 0, 10);
        // Only the first four bytes count, so the space and spare are cut off.
        result.VendorSpecificIdentifierLength = 4;
        assertHas(map(result), "vendorInfo=Cisco AP AP-7,");
    }

    @Test
    public void noiseBelowTheBandsFilterOrZeroIsUnknown() {
        System.setProperty("2.4_noise_filter", "-95");
        System.setProperty("5_noise_filter", "-90");
        try {
            EkaApiScanResult bg = result(6, 2437);
            // A noise equal to the band's filter is kept, and one dB below it is not.
            assertHas(map(bg), "noise=-95 dBm");
            bg.Noise = -96;
            assertHas(map(bg), "noise=unknown");
            // 5180 MHz makes this a 5 GHz result, so the filter of -90 applies instead of -95.
            EkaApiScanResult a = result(36, 5180);
            a.Noise = -90;
            assertHas(map(a), "noise=-90 dBm");
            a.Noise = -91;
            assertHas(map(a), "noise=unknown");
        } finally {
            System.clearProperty("2.4_noise_filter");
            System.clearProperty("5_noise_filter");
        }
        // With no filters set, a noise of zero still reads as unknown.
        EkaApiScanResult silent = result(6, 2437);
        silent.Noise = 0;
        assertHas(map(silent), "noise=unknown");
    }

    @Test
    public void anUnknownApChannelTakesAFiveGigahertzScanChannelOnly() {
        EkaApiScanResult a = result(36, 5180);
        // With no AP channel, a 5 GHz result falls back to its scan channel 36, while the 2.4 GHz
        // one at channel 6 stays unknown.
        a.ApChannel = 0;
        assertHas(map(a), "channel=36, band=A");
        EkaApiScanResult bg = result(6, 2437);
        bg.ApChannel = 0;
        assertHas(map(bg), "channel=unknown,");
    }

    @Test
    public void theTimeStampCountsFromTheBaseTimeAndNeverBeforeIt() {
        EkaApiScanResult result = result(6, 2437);
        // A stamp of 250 gives the base time plus 250 ms. A negative stamp such as -40 clamps to
        // the base itself, which prints with no fraction.
        result.TimeStamp = new NativeLong(250);
        assertHas(map(result), "time=2001-09-09T01:46:40.250Z");
        result.TimeStamp = new NativeLong(-40);
        assertHas(map(result), "time=2001-09-09T01:46:40Z");
    }

    @Test
    public void informationElementsChangeTheBuiltMeasurement() {
        EkaApiScanResult result = result(6, 2437);
        // HT operation element: id 0x3D, length 2, control channel 44 and offset 3. The extension
        // is therefore 40, and channel 44 replaces the struct's 6.
        byte[] htInfo = { 0x3D, 2, 44, 3 };
        byte[] htCap = new byte[28];
        htCap[0] = 0x2D;
        htCap[1] = 26;
        // Byte 2 is the first capability byte, 0x62 as in the structure test. Bytes 5 and 6 start
        // the MCS bitmask with 0xFF and 0x01, which gives MCS 0 to 8 and a highest index of 8.
        htCap[2] = 0x62;
        htCap[5] = (byte) 0xFF;
        htCap[6] = 0x01;
        byte[] airoNet = new byte[32];
        airoNet[0] = (byte) 0x85;
        airoNet[1] = 30;
        // The name starts twelve bytes in, which is ten bytes into the element's 30-byte body.
        System.arraycopy("CORRIDOR-AP-007".getBytes(StandardCharsets.US_ASCII), 0, airoNet, 12, 15);
        // The last six bytes of this vendor element become the measurement's mac.
        byte[] meru = { (byte) 0xDD, 11, 0, 0x0c, (byte) 0xe6, 1, 6, 0, 0x0c, (byte) 0xe6, 1, 2, 3 };
        int at = 0;
        for (byte[] each : new byte[][] { htInfo, htCap, airoNet, meru }) {
            System.arraycopy(each, 0, result.ieData, at, each.length);
            at += each.length;
        }
        // The four elements take 4 + 28 + 32 + 13 = 77 bytes.
        result.ieDataLength = at;
        assertHas(map(result), "mac=00:0c:e6:01:02:03, network=Office, channel=44, band=N",
            "vendorInfo=Cisco AP CORRIDOR-AP-007, channelBonding=true", "extensionChannel=40, maxSupportedMcsIndex=8");
    }

    @Test
    public void aShortAironetApNameEndsBeforeItsPadding() {
        EkaApiScanResult result = result(6, 2437);
        result.ieData[0] = (byte) 0x85;
        result.ieData[1] = 30;
        System.arraycopy("LOBBY".getBytes(StandardCharsets.US_ASCII), 0, result.ieData, 12, 5);
        // The 30-byte body ends at byte 32, and the name ends at the first zero byte after LOBBY.
        result.ieDataLength = 32;
        assertHas(map(result), "vendorInfo=Cisco AP LOBBY,");
    }

    /**
     * An Aironet, a Cisco and a Meru element, each twice: the vendor ones also give a generic
     * vendor element, and equal elements collapse in the parsed set.
     */
    @Test
    public void repeatedEqualElementsParseOnce() {
        // Six elements in three equal pairs. The Aironet pair counts once, and each vendor pair
        // counts twice, as its own type and as a generic vendor element: 1 + 2 + 2 = 5.
        byte[] twice = { (byte) 0x85, 1, 7, (byte) 0x85, 1, 7,
            (byte) 0xDD, 4, 0, 0x40, (byte) 0x96, 7, (byte) 0xDD, 4, 0, 0x40, (byte) 0x96, 7,
            (byte) 0xDD, 4, 0, 0x0c, (byte) 0xe6, 1, (byte) 0xDD, 4, 0, 0x0c, (byte) 0xe6, 1 };
        assertEquals(5, IEParser.parse(twice).size());
    }

    @Test
    public void anElementRunningPastTheEndStopsTheParse() {
        EkaApiScanResult result = result(6, 2437);
        byte[] htInfo = { 0x3D, 2, 44, 1 };
        System.arraycopy(htInfo, 0, result.ieData, 0, htInfo.length);
        // An element at 500 with length 30 needs bytes up to 531, but the data ends at 502.
        // Parsing stops there, and the HT element parsed before it still counts.
        result.ieData[500] = (byte) 0x85;
        result.ieData[501] = 30;
        result.ieDataLength = 502;
        // An offset of 1 puts the extension above, so 44 gives 48.
        assertHas(map(result), "channel=44, band=N", "vendorInfo=none,", "extensionChannel=48");
    }
}
