/*
 * JNA mapping of a packed native record describing what a WLAN card supports, with accessors that
 * turn its raw bytes into Java sets and booleans. Two bit-mask bytes are decoded on every call:
 * getSupportedBands tests the BANDS flags and getSupportedScanTypes tests one bit per ScanMode
 * code, each returning a new HashSet. The remaining fields are boolean flags returned as they are,
 * and toString lists every decoded value on its own line.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.constants.BANDS;
import com.sellenia.client.jna.constants.ScanMode;
import com.sellenia.wifi.WlanBand;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.HashSet;
import java.util.Set;

/**
 * Field order fixes the native layout; with no alignment and JNA mapping each Java boolean to a
 * 4-byte native int, the record takes 2 + 8 × 4 = 34 bytes.
 */
@Structure.FieldOrder({ "SupportedBands", "SupportedScanTypes", "SupportForActiveSurvey", "AbilityToChangeScanTimes", "AbilityToKeepAssociation", "AbilityToSelectChannels", "AbilityToChangeScanType", "AbilityToChangeBands", "SupportForScanCurrent", "SupportNonNamedScanInScanCurrent" })
public class CardCapabilities extends Structure {

    public byte SupportedBands;
    public byte SupportedScanTypes;
    public boolean SupportForActiveSurvey;
    public boolean AbilityToChangeScanTimes;
    public boolean AbilityToKeepAssociation;
    public boolean AbilityToSelectChannels;
    public boolean AbilityToChangeScanType;
    public boolean AbilityToChangeBands;
    public boolean SupportForScanCurrent;
    public boolean SupportNonNamedScanInScanCurrent;

    public CardCapabilities() {
        super();
        // ALIGN_NONE removes padding, so the first boolean follows the two bytes directly at
        // offset 2 instead of being moved to a 4-byte boundary.
        setAlignType(ALIGN_NONE);
    }

    public CardCapabilities(Pointer p, int offset) {
        // Alignment is set before useMemory and read so the packed layout is in effect when the
        // size and field offsets are computed.
        setAlignType(ALIGN_NONE);
        useMemory(p, offset);
        read();
    }

    /**
     * Create CardCapabilities and read memory from given CardCapabilities.
     */
    public CardCapabilities(CardCapabilities other) {
        this(other.getPointer(), 0);
    }

    public static class ByReference extends CardCapabilities implements
            Structure.ByReference {

        public ByReference() {
            super();
        }

        /**
         * Create ByReference CardCapabilities and read memory from given
         * CardCapabilities.
         */
        public ByReference(CardCapabilities other) {
            super(other.getPointer(), 0);
        }
    }

    public static class ByValue extends CardCapabilities implements
            Structure.ByValue {

        public ByValue() {
            super();
        }

        /**
         * Create ByValue CardCapabilities and read memory from given
         * CardCapabilities.
         */
        public ByValue(CardCapabilities other) {
            super(other.getPointer(), 0);
        }
    }

    // Overrides Structure.toString, so output shows the decoded sets and flags rather than JNA's
    // raw field and memory listing.
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SupportedBands: " + getSupportedBands());
        sb.append("\n");
        sb.append("SupportedScanTypes: " + getSupportedScanTypes());
        sb.append("\n");
        sb.append("SupportForActiveSurvey: " + isActiveSurveySupported());
        sb.append("\n");
        sb.append("AbilityToChangeScanTimes: " + canChangeScanTime());
        sb.append("\n");
        sb.append("AbilityToKeepAssociation: " + canKeepAssociation());
        sb.append("\n");
        sb.append("AbilityToSelectChannels: " + canSelectChannels());
        sb.append("\n");
        sb.append("AbilityToChangeScanType: " + canChangeScanType());
        sb.append("\n");
        sb.append("AbilityToChangeBands: " + canChangeBands());
        sb.append("\n");
        sb.append("SupportForScanCurrent: " + isScanCurrentSupported());
        sb.append("\n");
        sb.append("SupportNonNamedScanInScanCurrent: "
                + isNonNamedScanCurrentSupported());
        sb.append("\n");
        return sb.toString();
    }

    public boolean isNonNamedScanCurrentSupported() {
        return SupportNonNamedScanInScanCurrent;
    }

    public boolean isScanCurrentSupported() {
        return SupportForScanCurrent;
    }

    public boolean canChangeBands() {
        return AbilityToChangeBands;
    }

    public boolean canChangeScanType() {
        return AbilityToChangeScanType;
    }

    public boolean canSelectChannels() {
        return AbilityToSelectChannels;
    }

    public boolean canKeepAssociation() {
        return AbilityToKeepAssociation;
    }

    public boolean canChangeScanTime() {
        return AbilityToChangeScanTimes;
    }

    public boolean isActiveSurveySupported() {
        return SupportForActiveSurvey;
    }

    /**
     * Each ScanMode value is the number of its bit in the byte: ACTIVE 0, PASSIVE 1, ANY 2. A zero
     * byte yields an empty set.
     */
    public Set<ScanMode> getSupportedScanTypes() {
        Set<ScanMode> result = new HashSet<ScanMode>();
        // Example: SupportedScanTypes 0x05 has bits 0 and 2 set, giving {ACTIVE, ANY}.
        if ((SupportedScanTypes & (1 << ScanMode.ACTIVE.getValue())) != 0) {
            result.add(ScanMode.ACTIVE);
        }
        if ((SupportedScanTypes & (1 << ScanMode.PASSIVE.getValue())) != 0) {
            result.add(ScanMode.PASSIVE);
        }
        if ((SupportedScanTypes & (1 << ScanMode.ANY.getValue())) != 0) {
            result.add(ScanMode.ANY);
        }
        return result;
    }

    // Each BANDS flag is tested separately, so several bands can be reported together; for example
    // 0x0C gives {B, G}, while bit 0x02 and bits above 0x10 map to nothing. Sign extension of the
    // byte leaves these low bits unchanged.
    public Set<WlanBand> getSupportedBands() {
        Set<WlanBand> result = new HashSet<WlanBand>();
        if ((SupportedBands & BANDS.MODE_A) != 0) {
            result.add(WlanBand.A);
        }
        if ((SupportedBands & BANDS.MODE_B) != 0) {
            result.add(WlanBand.B);
        }
        if ((SupportedBands & BANDS.MODE_G) != 0) {
            result.add(WlanBand.G);
        }
        if ((SupportedBands & BANDS.MODE_N) != 0) {
            result.add(WlanBand.N);
        }
        return result;
    }
}
