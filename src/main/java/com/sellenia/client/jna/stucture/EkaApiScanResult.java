/*
 * JNA mapping of one packed native scan result for a single access point, with getters that turn
 * raw fields into domain values such as MACAddress, Network, Channel, Power and Frequency. Nested
 * ByValue structures for WPA, noise, Meru, HT capability, HT information and extended RSSI are
 * embedded inline, so their sizes shift every later offset. Getters decode on each call from the
 * Java fields as last read. getMemoryDump gives JNA's raw field and memory listing, while toString
 * gives the decoded view.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sellenia.survey.physics.Frequency;
import com.sellenia.survey.physics.Power;
import com.sellenia.wifi.Channel;
import com.sellenia.wifi.MACAddress;
import com.sellenia.wifi.Network;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;

/**
 * Field order is the native layout: reordering, adding or resizing any entry moves every field
 * after it, down to ieDataLength and ieData at the end.
 */
@Structure.FieldOrder({ "BssId", "MacAddress", "Ssid", "ApChannel", "Rssi", "Noise", "ScanChannel", "ChannelInHz", "SupportedRates", "ExtSupportedRates", "CapabilityInfo", "TxPower", "BeaconInterval", "ProbeResponse", "PhyType", "TimeStamp", "CountryCode", "Wpa", "VendorSpecificIdentifier", "VendorSpecificIdentifierLength", "ExtendedNoise", "IsMeruAP", "MeruIe", "IsNAP", "HtCap", "HtInfo", "ExtendedRssi", "ieDataLength", "ieData" })
public class EkaApiScanResult extends Structure {

    public byte[] BssId = new byte[EkaWlanCardApi.EKA_API_BSSID_SIZE];
    public byte[] MacAddress = new byte[6];
    public byte[] Ssid = new byte[EkaWlanCardApi.EKA_API_SSID_SIZE];
    public byte ApChannel;
    public short Rssi;
    public short Noise;
    public byte ScanChannel;
    public int ChannelInHz;
    public byte[] SupportedRates = new byte[EkaWlanCardApi.EKA_API_SUPPORTED_RATES_SIZE];
    public byte[] ExtSupportedRates = new byte[EkaWlanCardApi.EKA_API_SUPPORTED_RATES_SIZE];
    public short CapabilityInfo;
    public byte TxPower;
    public short BeaconInterval;
    public int ProbeResponse;
    public NativeLong PhyType;
    public NativeLong TimeStamp;
    public byte[] CountryCode = new byte[EkaWlanCardApi.ELE_COUNTRY_SIZE];
    // Declared as ByValue types so JNA embeds each nested structure's bytes in place instead of
    // storing a pointer.
    public EkaWPAie.ByValue Wpa;
    public byte[] VendorSpecificIdentifier = new byte[32];
    public byte VendorSpecificIdentifierLength;
    public EkaExtNoise.ByValue ExtendedNoise;
    public int IsMeruAP;
    public EkaMeruIe.ByValue MeruIe;
    public int IsNAP;
    public EkaHtCap.ByValue HtCap;
    public EkaHtInfo.ByValue HtInfo;
    public EkaExtRssi.ByValue ExtendedRssi;
    public int ieDataLength;
    // Fixed at SELLENIA_MAX_SCAN_FRAME_LENGTH bytes regardless of ieDataLength; no method in this
    // class reads either field.
    public byte[] ieData = new byte[EkaWlanCardApi.SELLENIA_MAX_SCAN_FRAME_LENGTH];

    public EkaApiScanResult() {
        super();
        // ALIGN_NONE packs the mixed byte, short and int fields with no padding; for example, Rssi
        // sits directly after the one-byte ApChannel.
        setAlignType(ALIGN_NONE);
    }

    public EkaApiScanResult(Pointer p, int offset) {
        setAlignType(ALIGN_NONE);
        useMemory(p, offset);
        read();
    }

    /**
     * Create EkaApiScanResult and read memory from given EkaApiScanResult.
     */
    public EkaApiScanResult(EkaApiScanResult other) {
        this(other.getPointer(), 0);
    }

    public static class ByReference extends EkaApiScanResult implements
            Structure.ByReference {

        public ByReference() {
            super();
        }

        /**
         * Create ByReference EkaApiScanResult and read memory from given
         * EkaApiScanResult.
         */
        public ByReference(EkaApiScanResult other) {
            super(other.getPointer(), 0);
        }
    }

    public static class ByValue extends EkaApiScanResult implements
            Structure.ByValue {

        public ByValue() {
            super();
        }

        /**
         * Create ByValue EkaApiScanResult and read memory from given
         * EkaApiScanResult.
         */
        public ByValue(EkaApiScanResult other) {
            super(other.getPointer(), 0);
        }
    }

    // Lists decoded values but leaves out ExtendedRssi, ieDataLength and ieData; rates are shown
    // as hex and CountryCode as raw byte values.
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BssId: " + getBssid());
        sb.append("\n");
        sb.append("MacAddress: " + getMacAddress());
        sb.append("\n");
        sb.append("Ssid: " + getSsid());
        sb.append("\n");
        sb.append("ApChannel: " + getAccessPointChannel());
        sb.append("\n");
        sb.append("Rssi: " + getRssi());
        sb.append("\n");
        sb.append("Noise: " + getNoise());
        sb.append("\n");
        sb.append("ScanChannel: " + getStationChannel());
        sb.append("\n");
        sb.append("ChannelInHz: " + getStationFrequency());
        sb.append("\n");
        sb.append("SupportedRates: " + JnaUtil.toHexString(this.SupportedRates));
        sb.append("\n");
        sb.append("ExtSupportedRates: "
                + JnaUtil.toHexString(this.ExtSupportedRates));
        sb.append("\n");
        sb.append("CapabilityInfo: " + this.CapabilityInfo);
        sb.append("\n");
        sb.append("TxPower: " + this.TxPower);
        sb.append("\n");
        sb.append("BeaconInterval: " + this.BeaconInterval);
        sb.append("\n");
        sb.append("ProbeResponse: " + this.ProbeResponse);
        sb.append("\n");
        sb.append("PhyType: " + this.PhyType);
        sb.append("\n");
        sb.append("TimeStamp: " + this.TimeStamp.longValue());
        sb.append("\n");
        sb.append("CountryCode: " + Arrays.toString(this.CountryCode));
        sb.append("\n");
        sb.append("Wpa: " + this.Wpa);
        sb.append("\n");
        sb.append("VendorSpecificIdentifier: "
                + Native.toString(this.VendorSpecificIdentifier));
        sb.append("\n");
        sb.append("VendorSpecificIdentifierLength: "
                + this.VendorSpecificIdentifierLength);
        sb.append("\n");
        sb.append("ExtendedNoise: " + this.ExtendedNoise);
        sb.append("\n");
        sb.append("IsMeruAP: " + this.IsMeruAP);
        sb.append("\n");
        sb.append("MeruIe: " + this.MeruIe);
        sb.append("\n");
        sb.append("IsNAP: " + this.IsNAP);
        sb.append("\n");
        sb.append("HtCap: " + this.HtCap);
        sb.append("\n");
        sb.append("HtInfo: " + this.HtInfo);
        sb.append("\n");
        return sb.toString();
    }

    public Frequency getStationFrequency() {
        return Frequency.hertz(this.ChannelInHz);
    }

    // The station channel comes from ScanChannel and the access point channel from ApChannel; both
    // go through the same byte-to-int conversion and Channel.fromNumber, but are read from
    // separate fields.
    public Channel getStationChannel() {
        return Channel.fromNumber(getStationChannelNumber());
    }

    public int getStationChannelNumber() {
        return JnaUtil.toIntFromByte(this.ScanChannel);
    }

    // Noise and Rssi are signed shorts passed to Power.dBm unchanged, so a stored -70 gives a -70
    // dBm reading.
    public Power getNoise() {
        return Power.dBm(this.Noise);
    }

    public Power getRssi() {
        return Power.dBm(this.Rssi);
    }

    public Channel getAccessPointChannel() {
        return Channel.fromNumber(getAccessPointChannelNumber());
    }

    public int getAccessPointChannelNumber() {
        return JnaUtil.toIntFromByte(this.ApChannel);
    }

    // The SSID buffer is decoded up to its first zero byte before Network.parse sees it.
    public Network getSsid() {
        return Network.parse(Native.toString(this.Ssid));
    }

    public MACAddress getMacAddress() {
        return MACAddress.from(this.MacAddress);
    }

    public MACAddress getBssid() {
        return MACAddress.from(this.BssId);
    }

    // JNA's Structure.toString includes a memory dump only when the jna.dump_memory system
    // property is true, so the property is switched on for this one call. Afterwards it is set to
    // false rather than removed, and because it is a JVM-wide property, other code reads the
    // changed value while the call runs.
    public String getMemoryDump() {
        if (!Boolean.getBoolean("jna.dump_memory")) {
            System.setProperty("jna.dump_memory", "true");
            String result = super.toString();
            System.setProperty("jna.dump_memory", "false");
            return result;
        }
        return super.toString();
    }

    // Any nonzero IsNAP counts as true, and the same holds for IsMeruAP below.
    public boolean is80211nAp() {
        return this.IsNAP != 0;
    }

    public boolean isMeruAp() {
        return this.IsMeruAP != 0;
    }

    // Returns an empty string for a zero length byte; otherwise the first
    // VendorSpecificIdentifierLength bytes are copied and decoded up to the first zero byte.
    // Example: length 4 over bytes 41 42 00 43 yields a two-character string. A length above 32
    // pads the copy with zeros, so decoding still ends within the data.
    public String getVendorSpecificInformation() {
        if (VendorSpecificIdentifierLength == 0) {
            return "";
        }
        return Native.toString(Arrays.copyOf(VendorSpecificIdentifier,
                VendorSpecificIdentifierLength));
    }

    // The result always spans both rate arrays in full, twice EKA_API_SUPPORTED_RATES_SIZE, unused
    // zero slots included, with standard rates first and extended rates after them.
    public int[] getSupportedRates() {
        int[] result = new int[SupportedRates.length + ExtSupportedRates.length];
        for (int i = 0; i < SupportedRates.length; i++) {
            result[i] = maskOutMsbBit(JnaUtil.toIntFromByte(SupportedRates[i]));
        }
        for (int i = 0; i < ExtSupportedRates.length; i++) {
            result[SupportedRates.length + i] = maskOutMsbBit(JnaUtil
                    .toIntFromByte(ExtSupportedRates[i]));
        }
        return result;
    }

    // Clears bit 7 of the byte value, so 0x96 becomes 0x16 and 0x0C stays 0x0C.
    private int maskOutMsbBit(int rateValue) {
        return rateValue & 0x7F;
    }
}
