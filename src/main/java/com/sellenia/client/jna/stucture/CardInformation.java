/*
 * JNA mapping of a native record describing a card: a chip type code, fixed-size text buffers for
 * device, hardware, vendor, firmware and driver details, and a 6-byte MAC address. Getters turn
 * each buffer into a String or value object on every call, so they reflect the Java fields as last
 * read from native memory. toString joins all decoded values one per line, and default alignment
 * applies since no align type is set.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.constants.ChipSet;
import com.sellenia.client.jna.EkaWlanCardApi;
import com.sellenia.wifi.MACAddress;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({ "ChipType", "DeviceName", "Hardware", "VendorName", "FirmwareVersion", "ChipSetInformation", "DriverVersion", "DriverProvider", "DriverDate", "DriverFiles", "MacAddress", "Vendor" })
public class CardInformation extends Structure {

    public NativeLong ChipType;
    // Each text field is a fixed-length byte buffer whose length is part of the native layout, so
    // it must match the native record exactly.
    public byte[] DeviceName = new byte[EkaWlanCardApi.MAX_INFORMATION_LENGTH];
    public byte[] Hardware = new byte[EkaWlanCardApi.MAX_INFORMATION_LENGTH];
    public byte[] VendorName = new byte[EkaWlanCardApi.MAX_INFORMATION_LENGTH];
    public byte[] FirmwareVersion = new byte[EkaWlanCardApi.MAX_VERSION_LENGTH];
    // ChipSetInformation is 16 bytes and MacAddress 6 bytes, fixed here rather than by
    // EkaWlanCardApi constants; changing any array length shifts the offsets of every later field.
    public byte[] ChipSetInformation = new byte[16];
    public byte[] DriverVersion = new byte[EkaWlanCardApi.MAX_VERSION_LENGTH];
    public byte[] DriverProvider = new byte[EkaWlanCardApi.MAX_INFORMATION_LENGTH];
    public byte[] DriverDate = new byte[EkaWlanCardApi.MAX_INFORMATION_LENGTH];
    public byte[] DriverFiles = new byte[EkaWlanCardApi.MAX_INFORMATION_LENGTH];
    public byte[] MacAddress = new byte[6];
    public byte[] Vendor = new byte[EkaWlanCardApi.MAX_INFORMATION_LENGTH];

    public CardInformation() {
        super();
    }

    public CardInformation(Pointer p, int offset) {
        useMemory(p, offset);
        read();
    }

    /**
     * Create CardInformation and read memory from given CardInformation.
     */
    public CardInformation(CardInformation other) {
        this(other.getPointer(), 0);
    }

    public static class ByReference extends CardInformation implements
            Structure.ByReference {

        public ByReference() {
            super();
        }

        /**
         * Create ByReference CardInformation and read memory from given
         * CardInformation.
         */
        public ByReference(CardInformation other) {
            super(other.getPointer(), 0);
        }
    }

    public static class ByValue extends CardInformation implements
            Structure.ByValue {

        public ByValue() {
            super();
        }

        /**
         * Create ByValue CardInformation and read memory from given
         * CardInformation.
         */
        public ByValue(CardInformation other) {
            super(other.getPointer(), 0);
        }
    }

    // Replaces Structure.toString, listing decoded values in a different order from the native
    // layout, with Vendor placed before MacAddress.
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ChipSet: " + getChipSet());
        sb.append("\n");
        sb.append("DeviceName: " + getDeviceName());
        sb.append("\n");
        sb.append("Hardware: " + getHardWare());
        sb.append("\n");
        sb.append("VendorName: " + getVendorName());
        sb.append("\n");
        sb.append("FirmwareVersion: " + getFirmwareVersion());
        sb.append("\n");
        sb.append("ChipSetInformation: " + getChipSetInformation());
        sb.append("\n");
        sb.append("DriverVersion: " + getDriverVersion());
        sb.append("\n");
        sb.append("DriverProvider: " + getDriverProvider());
        sb.append("\n");
        sb.append("DriverDate: " + getDriverDate());
        sb.append("\n");
        sb.append("DriverFiles: " + getDriverFiles());
        sb.append("\n");
        sb.append("Vendor: " + getVendor());
        sb.append("\n");
        sb.append("MacAddress: " + getMacAddress());
        sb.append("\n");
        return sb.toString();
    }

    public MACAddress getMacAddress() {
        return MACAddress.from(MacAddress);
    }

    public String getVendor() {
        // Native.toString decodes bytes up to the first zero byte using JNA's default encoding, or
        // the whole array if it has none; the same holds for every text getter below.
        return Native.toString(Vendor);
    }

    public String getDriverFiles() {
        return Native.toString(DriverFiles);
    }

    public String getDriverDate() {
        return Native.toString(DriverDate);
    }

    public String getDriverProvider() {
        return Native.toString(DriverProvider);
    }

    public String getDriverVersion() {
        return Native.toString(DriverVersion);
    }

    public String getChipSetInformation() {
        return Native.toString(ChipSetInformation);
    }

    public String getFirmwareVersion() {
        return Native.toString(FirmwareVersion);
    }

    public String getVendorName() {
        return Native.toString(VendorName);
    }

    public String getHardWare() {
        return Native.toString(Hardware);
    }

    public String getDeviceName() {
        return Native.toString(DeviceName);
    }

    public ChipSet getChipSet() {
        // The NativeLong code is narrowed to int before it is looked up through ChipSet.fromId.
        return ChipSet.fromId(ChipType.intValue());
    }
}
