/*
 * Decodes the HT Capabilities element into five values fixed at construction. The channel width,
 * greenfield and the two short guard interval flags come from capability byte 0. The supported MCS
 * indexes come from the ten-byte bitmask that starts at byte 3. Equality and hashing use only
 * these decoded values, not the raw bytes, so payloads that differ only in bits that are never
 * read compare equal.
 */
package com.sellenia.wifi.ie;

import java.util.ArrayList;
import java.util.List;

/**
 * HT Capabilities information element.
 */
public class HtCapIE implements IEParser.IE {

    public enum SupportedChannelWidthSet {
        _20_only, _20_and_40
    }

    public static final int ID = 0x2d;
    public static final IEParser.IEFactory FACTORY = new IEParser.IEFactory() {

        @Override
        public boolean matches(int id, byte[] data) {
            return id == ID;
        }

        @Override
        public IEParser.IE create(byte[] data) {
            return new HtCapIE(data);
        }

        @Override
        public String toString() {
            return "IEFactory";
        }
    };

    /**
     * Each mask tests one bit of byte 0: bit 1 for 40 MHz support, bit 4 for greenfield, and bits
     * 5 and 6 for short guard interval at 20 and 40 MHz.
     */
    public static final int CHANNEL_WIDTH_MASK = 2;
    public static final int GREENFIELD_MASK = 16;
    public static final int SGI_20_MASK = 32;
    public static final int SGI_40_MASK = 64;
    public static final int MCS_BASE_INDEX = 3;
    public static final int MCS_LENGTH = 10; // number of bytes in the MCS bitmask

    private final SupportedChannelWidthSet supportedChannelWidthSet;
    private final boolean greenfieldSupported;
    private final boolean shortGI20MHz;
    private final boolean shortGI40MHz;
    private final List<Integer> supportedMcsSet;

    public HtCapIE(byte[] data) {
        // Empty data leaves every flag false and the width at 20 only; byte 1 is never read for
        // flags.
        final int capabilities = data.length > 0 ? data[0] : 0;
        if ((capabilities & CHANNEL_WIDTH_MASK) != 0) {
            supportedChannelWidthSet = SupportedChannelWidthSet._20_and_40;
        } else {
            supportedChannelWidthSet = SupportedChannelWidthSet._20_only;
        }
        greenfieldSupported = (capabilities & GREENFIELD_MASK) != 0;
        shortGI20MHz = (capabilities & SGI_20_MASK) != 0;
        shortGI40MHz = (capabilities & SGI_40_MASK) != 0;
        supportedMcsSet = new ArrayList<Integer>();
        if (data.length > 12) {
            data = data.clone(); // the caller's array stays as it was
            data[12] = (byte) (data[12] & 31); // keep only the low five bits of byte 12, MCS 72 to 76
        }
        // Short data truncates the bitmask instead of failing: with 8 bytes, mcsEnd is 8, so only
        // bytes 3 to 7 are scanned and at most MCS 0 to 39 can appear.
        final int mcsEnd = Math.min(MCS_BASE_INDEX + MCS_LENGTH, data.length);
        for (int index = MCS_BASE_INDEX; index < mcsEnd; index++) {
            // The signed byte widens to int, so 0x80 becomes -128 with its upper bits set; the
            // arithmetic shift still brings bit 7 down on the eighth pass, and only eight passes
            // run, so the extra bits never count. For example, 0x05 at byte 4 adds MCS 8 and 10.
            int currentBits = data[index];
            for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                if ((currentBits & 1) != 0) { // if bit set convert and add to supportedMcsSet
                    int mcsIndex = bitIndex + (index - MCS_BASE_INDEX) * 8; // each element is 8 bit so for example the index of the information
                                                                            // in the third element is 16 + bitIndex
                    supportedMcsSet.add(mcsIndex);
                }
                currentBits = currentBits >> 1;
            }
        }
    }

    /**
     * The list is ascending and is returned as the live object, so changing it changes what equals
     * and hashCode see.
     */
    public List<Integer> getSupportedMcsSet() {
        return supportedMcsSet;
    }

    public SupportedChannelWidthSet getSupportedChannelWidthSet() {
        return supportedChannelWidthSet;
    }

    public boolean isShortGI20MHz() {
        return shortGI20MHz;
    }

    public boolean isShortGI40MHz() {
        return shortGI40MHz;
    }

    public boolean isGreenfieldSupported() {
        return greenfieldSupported;
    }

    @Override
    public void accept(IEParser.IEVisitor visitor) {
        visitor.visit(this);
    }

    private int booleanHashCode(boolean value) {
        // 1231 and 1237 are the values Boolean.hashCode uses, so each flag hashes as a Boolean
        // would.
        return value ? 1231 : 1237;
    }
    
    @Override
    public int hashCode() {
        // Equal parts cancel under XOR: greenfield and shortGI20 both true give 1231 ^ 1231 = 0,
        // the same as both false (1237 ^ 1237 = 0); equals still tells those cases apart.
        return supportedChannelWidthSet.hashCode() ^ booleanHashCode(greenfieldSupported) ^ booleanHashCode(shortGI20MHz) ^ booleanHashCode(shortGI40MHz) ^ supportedMcsSet.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final HtCapIE that = (HtCapIE)obj;
        return that.supportedChannelWidthSet.equals(supportedChannelWidthSet) && 
               that.greenfieldSupported == greenfieldSupported && 
               that.shortGI20MHz == shortGI20MHz && 
               that.shortGI40MHz == shortGI40MHz && 
               that.supportedMcsSet.equals(supportedMcsSet);
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + supportedChannelWidthSet + ", greenfieldSupported: " + greenfieldSupported + ", shortGI20MHz: " + shortGI20MHz
                + ", shortGI40MHz" + shortGI40MHz + ", supportedMcs: " + supportedMcsSet + ">";
    }
}
