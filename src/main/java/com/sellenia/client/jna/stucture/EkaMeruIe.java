/*
 * Maps a packed 23-byte record of four identification bytes, a six-byte MAC address, a
 * controllerId byte, eight timingOffset bytes and four interfaceIndex bytes. Only the MAC address
 * is decoded; toString prints the other byte arrays as signed decimals.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.wifi.MACAddress;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;

@Structure.FieldOrder({ "identification", "realmac", "controllerId", "timingOffset", "interfaceIndex" })
public class EkaMeruIe extends Structure {


    
    public EkaMeruIe() {
        super.setAlignType(ALIGN_NONE);
    }
    
    public EkaMeruIe(Pointer memory, int offset) {
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }
    
    public EkaMeruIe(EkaMeruIe structure) {
        this(structure.getPointer(), 0);
    }
    
    public byte[] identification = new byte[4];
    // Raw address bytes in order, passed to MACAddress.from, unlike MacConfiguration, which parses
    // a text form.
    public byte[] realmac = new byte[6];
    public byte controllerId;
    public byte[] timingOffset = new byte[8];
    public byte[] interfaceIndex = new byte[4];
    
    public MACAddress getMacAddress() {
        return MACAddress.from(realmac);
    }
    
    public static class ByReference extends EkaMeruIe implements Structure.ByReference {

         public ByReference() {
        }
        
        public ByReference(EkaMeruIe structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends EkaMeruIe implements Structure.ByValue {
    
         public ByValue() {
        }
        
        public ByValue(EkaMeruIe structure) {
            super(structure.getPointer(), 0);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("identification: " + Arrays.toString(identification));
        builder.append("\n");
        builder.append("realmac: " + getMacAddress());
        builder.append("\n");
        builder.append("controllerId: " + controllerId);
        builder.append("\n");
        // Arrays.toString shows the bytes as signed values, so 0xF0 prints as -16.
        builder.append("timingOffset: " + Arrays.toString(timingOffset));
        builder.append("\n");
        builder.append("interfaceIndex: " + Arrays.toString(interfaceIndex));
        return builder.toString();
    }
}
