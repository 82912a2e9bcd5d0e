/*
 * Maps a packed record of elementID, length, a three-byte OUI and ouiType, version, mCipher, eight
 * uCiphers slots and eight authSelectors slots with their counts, and caps. The accessors widen
 * the NativeLong arrays to long[] and pack the OUI bytes into one int.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;

@Structure.FieldOrder({ "elementID", "length", "oui", "ouiType", "version", "mCipher", "uCipherCount", "uCiphers", "authSelectorCount", "authSelectors", "caps" })
public class EkaWPAie extends Structure {

    public EkaWPAie() {
        super.setAlignType(ALIGN_NONE);
    }
    
    public EkaWPAie(Pointer memory, int offset) {
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }
    
    public EkaWPAie(EkaWPAie structure) {
        this(structure.getPointer(), 0);
    }
    
    public byte elementID;
    public byte length;
    public byte[] oui = new byte[EkaWlanCardApi.ELF_OUI_SIZE];
    public byte ouiType;
    public short version;
    public NativeLong mCipher;
    public short uCipherCount;
    
    // Fixed at eight slots regardless of uCipherCount; NativeLong follows the platform C long
    // size, so the offsets after these arrays vary by platform.
    public NativeLong[] uCiphers = new NativeLong[8];
    
    public short authSelectorCount;
    
    // Private and used only by toString; authSelectors is still a structure field despite sitting
    // after this method, because FieldOrder alone sets the layout.
    private long[] getAuthSelectors() {
        return longArrayFrom(authSelectors);
    }

    public NativeLong[] authSelectors = new NativeLong[8]; 
    
    public short caps;
    
    
    public static class ByReference extends EkaWPAie implements Structure.ByReference {

         public ByReference() {
        }
        
        public ByReference(EkaWPAie structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends EkaWPAie implements Structure.ByValue {
    
         public ByValue() {
        }
        
        public ByValue(EkaWPAie structure) {
            super(structure.getPointer(), 0);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("elementID: " + elementID);
        builder.append("\n");
        builder.append("length: " + length);
        builder.append("\n");
        builder.append("oui: " + getOui());
        builder.append("\n");
        builder.append("ouiType: " + ouiType);
        builder.append("\n");
        builder.append("version: " + version);
        builder.append("\n");
        builder.append("mCipher: " + mCipher);
        builder.append("\n");
        builder.append("uCipherCount: " + uCipherCount);
        builder.append("\n");
        builder.append("uCiphers: " + Arrays.toString(getCiphers()));
        builder.append("\n");
        builder.append("authSelectorCount: " + authSelectorCount);
        builder.append("\n");
        builder.append("authSelectors: " + Arrays.toString(getAuthSelectors()));
        builder.append("\n");
        builder.append("caps: " + caps);
        return builder.toString();
    }

    public long[] getCiphers() {
        return longArrayFrom(uCiphers);
    }

    private long[] longArrayFrom(NativeLong[] nativeLongs) {
        // Every slot is converted, so slots past the matching count are included with whatever
        // value native memory held.
        long[] result = new long[nativeLongs.length];
        for (int i = 0; i < nativeLongs.length; i++) {
            result[i] = nativeLongs[i].longValue();
        }
        return result;
    }

    public int getOui() {
        // Packs the three OUI bytes big-endian into the low 24 bits: 0x01, 0x02, 0x03 give
        // 0x010203 = 66051. The unsigned conversion stops a byte such as 0xA0 from spreading sign
        // bits over the result.
        return ((JnaUtil.toIntFromByte(oui[0]) << 16) | (JnaUtil.toIntFromByte(oui[1]) << 8) | JnaUtil.toIntFromByte(oui[2]));
    }
    
}
