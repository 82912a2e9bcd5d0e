/*
 * Maps a native record of a Port, an IpAddress value and a fixed array of EKA_API_MAX_ELP_DEVICES
 * pointers to MacConfiguration entries.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({ "Port", "IpAddress", "ElpConfigurationArray" })
public class ElpConfigurations extends Structure {
    
    // No ALIGN_NONE here, so JNA's default alignment applies and padding can sit between Port and
    // IpAddress.
    public ElpConfigurations() {
    }
    
    public ElpConfigurations(Pointer memory, int offset) {
        useMemory(memory, offset);
        read();
    }
    
    public ElpConfigurations(ElpConfigurations structure) {
        this(structure.getPointer(), 0);
    }

    public static class ByReference extends ElpConfigurations implements Structure.ByReference {

         public ByReference() {
        }
        
        public ByReference(ElpConfigurations structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends ElpConfigurations implements Structure.ByValue {
    
         public ByValue() {
        }
        
        public ByValue(ElpConfigurations structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    
    public short Port;
    public NativeLong IpAddress;
    // JNA lays out an array of Structure.ByReference as an array of pointers, each pointing to a
    // separate MacConfiguration.
    public MacConfiguration.ByReference[] ElpConfigurationArray =new MacConfiguration.ByReference[EkaWlanCardApi.EKA_API_MAX_ELP_DEVICES];

    
}
