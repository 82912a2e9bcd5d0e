/*
 * Maps a packed HT capability record and decodes it. Single bits of hc_cap answer the SGI_20,
 * SGI_40, CHANNEL_WIDTH_40, GREENFIELD and TX_STBC checks, and a two-bit field gives the RX STBC
 * stream support. hc_mcsset yields the supported MCS indexes from its first ten bytes and a 10-bit
 * highest data rate from bytes 10 and 11. Every decoder reads only the Java fields, so results
 * reflect native memory as of the last read().
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

@Structure.FieldOrder({ "hc_cap", "hc_maxampdu", "hc_mpdudensity", "hc_mcsset", "hc_extcap", "hc_txbf", "hc_antenna" })
public class EkaHtCap extends Structure {
 
    
    // Masks for hc_cap: hc_cap = 0x0062 sets bits 1, 5 and 6, so isChannelBondingSupported,
    // isSgi20 and isSgi40 are true, while isGreenfield (0x10) is false.
    public static final int CHANNEL_WIDTH_40 = 2;
    public static final int SGI_20 = (1<<5);
    public static final int SGI_40 = (1<<6);
    public static final int GREENFIELD = 16;
    private static final int RX_STBC_STREAM_MASK = 3;
    public static final int TX_STBC = 128;
    
    // Raw values of the two-bit RX STBC field in bits 8 and 9 of hc_cap, mapped one to one onto
    // RX_STBC_STREAM_SUPPORT.
    private static final int RX_STBC_STREAMS_FIELD_NONE = 0;
    private static final int RX_STBC_STREAMS_FIELD_ONE = 1;
    private static final int RX_STBC_STREAMS_FIELD_TWO = 2;
    private static final int RX_STBC_STREAMS_FIELD_THREE = 3;
    
    public static enum RX_STBC_STREAM_SUPPORT {
        
        NONE,
        ONE,
        TWO,
        THREE;
    }
           
    public EkaHtCap() {
        super.setAlignType(ALIGN_NONE);
    }
    
    public EkaHtCap(Pointer memory, int offset) {
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }
    
    public EkaHtCap(EkaHtCap structure) {
        this(structure.getPointer(), 0);
    }
    
    public short   hc_cap;        /* capabilities */
    public byte    hc_maxampdu;     /* maximum rx ampdu factor */
    public byte    hc_mpdudensity;    /* minimum mpdu start spacing */
    // The decoders read indexes up to 11, so MAX_MCS_SIZE must be at least 12.
    public byte[]  hc_mcsset = new byte[EkaWlanCardApi.MAX_MCS_SIZE];     /* supported mcs set */
    public short   hc_extcap;     /* extended capabilities */
    public NativeLong  hc_txbf;     /* txbf capabilities */
    public byte    hc_antenna;      /* antenna capabilities */
    
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("hc_cap: " + hc_cap);
        builder.append("\n");
        builder.append("hc_maxampdu: " + hc_maxampdu);
        builder.append("\n");
        builder.append("hc_mpdudensity: " + hc_mpdudensity);
        builder.append("\n");
        builder.append("hc_mcsset: " + JnaUtil.toHexString(hc_mcsset));
        builder.append("\n");
        builder.append("hc_extcap: " + hc_extcap);
        builder.append("\n");
        builder.append("hc_txbf: " + hc_txbf);
        builder.append("\n");
        builder.append("hc_antenna: " + hc_antenna);
        return builder.toString();
    }
    
    public static class ByReference extends EkaHtCap implements Structure.ByReference {

         public ByReference() {
        }
        
        public ByReference(EkaHtCap structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends EkaHtCap implements Structure.ByValue {
    
         public ByValue() {
        }
        
        public ByValue(EkaHtCap structure) {
            super(structure.getPointer(), 0);
        }
    }

    public boolean isSgi20() {
        return (hc_cap & SGI_20) != 0;
    }
    
    public boolean isSgi40() {
        return (hc_cap & SGI_40) != 0;
    }

    public boolean isChannelBondingSupported() {
        return (hc_cap & CHANNEL_WIDTH_40) != 0;
    }

    public boolean isGreenfield() {
        return (hc_cap & GREENFIELD) != 0;
    }

    public RX_STBC_STREAM_SUPPORT getRxSTBCStreamSupport() {
        // Shifting the signed short sign-extends when bit 15 is set, but the mask keeps only bits
        // 8 and 9. The value is therefore always 0..3 and the default branch is not reached;
        // hc_cap = 0x0200 gives 2, which is TWO.
        int rxStbcStreamSupport = hc_cap >> 8;
        rxStbcStreamSupport &= RX_STBC_STREAM_MASK;
        switch (rxStbcStreamSupport) {
        case RX_STBC_STREAMS_FIELD_NONE:
            return RX_STBC_STREAM_SUPPORT.NONE;
        case RX_STBC_STREAMS_FIELD_ONE:
            return RX_STBC_STREAM_SUPPORT.ONE;
        case RX_STBC_STREAMS_FIELD_TWO:
            return RX_STBC_STREAM_SUPPORT.TWO;
        case RX_STBC_STREAMS_FIELD_THREE:
            return RX_STBC_STREAM_SUPPORT.THREE;
        default:
            return RX_STBC_STREAM_SUPPORT.NONE;
        }
    }
    
    public List<Integer> getSupportedMcsSet() {
        List<Integer> result = new ArrayList<Integer>();
        int[] mcsSetCopy = copyOfMcsSet();
        // Only the low five bits of byte 9 count, so the highest index reported is 76 (9*8 + 4);
        // bytes 10 and 11 are left to getHighestSupportedDataRate.
        mcsSetCopy[9] = mcsSetCopy[9] & 0x1f;
        for (int byteIndex = 0; byteIndex < 10; byteIndex++) {
            int currentBits = mcsSetCopy[byteIndex];
            for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                if ((currentBits & 1) != 0) {
                    // Bit b of byte n gives index n*8 + b, in ascending order: byte 0 = 0xFF and
                    // byte 1 = 0x03 give 0..9.
                    int mcsIndex = bitIndex + byteIndex * 8;
                    result.add(Integer.valueOf(mcsIndex));
                }
                currentBits = currentBits >> 1;
            }
        }
        return result;
    }

    private int[] copyOfMcsSet() {
        // Each byte is widened to 0..255 first, so the right shifts below bring in zeros instead
        // of copies of the sign bit.
        int[] mcsSetCopy = new int[hc_mcsset.length];
        for (int i = 0; i < hc_mcsset.length; i++) {
            mcsSetCopy[i] = JnaUtil.toIntFromByte(hc_mcsset[i]);
        }
        return mcsSetCopy;
    }
    
    
    /**
     * Bits 80 to 89 of the MCS set, numbered as in getSupportedMcsSet: all of byte 10 as the low
     * eight bits and the two low bits of byte 11 as the high two, giving 0..1023. Byte 10 = 0x2C
     * and byte 11 = 0x01 give 300.
     */
    public int getHighestSupportedDataRate() {
        byte byteTen = hc_mcsset[10];
        byte byteEleven = (byte) (hc_mcsset[11] & 0x03);
        return combineAsDataRate(byteTen, byteEleven);
    }

    private int combineAsDataRate(byte byteTen, byte byteEleven) {
        int byteTenUnsigned = byteTen & 0xff;
        // The mask keeps the result in 0..1023 even if byteEleven carried more than two bits.
        int byteElevenShifted = (byteEleven & 0xff) << 8;
        int result = byteTenUnsigned | byteElevenShifted;
        return result & 0x3ff;
    }

    public boolean isTxSTBCSupported() {
        return (hc_cap & TX_STBC) != 0;
    }
    
}
