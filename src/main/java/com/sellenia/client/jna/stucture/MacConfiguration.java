/*
 * Maps a packed record holding a MAC address stored as text plus an enabled flag;
 * ElpConfigurations refers to entries of this type by pointer.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sellenia.wifi.MACAddress;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({ "macAddress", "enabled" })
public class MacConfiguration extends Structure{

    public MacConfiguration() {
        super.setAlignType(ALIGN_NONE);
    }
    
    public MacConfiguration(Pointer memory, int offset) {
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }
    
    public MacConfiguration(MacConfiguration structure) {
        this(structure.getPointer(), 0);
    }
    
    // EKA_API_MAX_MAC_ADDRESS_LENGTH bytes; with ALIGN_NONE, enabled follows at exactly that
    // offset.
    public byte [] macAddress = new byte [EkaWlanCardApi.EKA_API_MAX_MAC_ADDRESS_LENGTH];

    public byte enabled;
    
    public MACAddress getMacAddress() {
        // Native.toString stops at the first zero byte, so the buffer holds a zero-terminated
        // string for MACAddress.parse rather than six raw bytes.
        return MACAddress.parse(Native.toString(macAddress));
    }
    
    public boolean isEnabled() {
        // Any nonzero byte, negative ones included, counts as enabled.
        if (enabled != 0) {
            return true;
        }
        return false;
    }
    
    public static class ByReference extends MacConfiguration implements Structure.ByReference {

         public ByReference() {
        }
        
        public ByReference(MacConfiguration structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends MacConfiguration implements Structure.ByValue {
    
         public ByValue() {
        }
        
        public ByValue(MacConfiguration structure) {
            super(structure.getPointer(), 0);
        }
    }

}
