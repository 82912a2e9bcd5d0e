/*
 * Maps a native record of a BssId byte array, a ScanChannel byte and an Rssi short. Like the other
 * structures here, it either owns its memory or attaches to existing memory.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({ "BssId", "ScanChannel", "Rssi" })
public class ProbeData extends Structure {
    
    
    // Without ALIGN_NONE, JNA's default alignment applies, so Rssi may be padded to an even offset
    // after ScanChannel.
    public ProbeData() {
    }
    
    public ProbeData(Pointer memory, int offset) {
        useMemory(memory, offset);
        read();
    }
    
    // Reads the other instance's native bytes, not its Java field values.
    public ProbeData(ProbeData structure) {
        this(structure.getPointer(), 0);
    }
    
    public byte[] BssId = new byte [EkaWlanCardApi.EKA_API_BSSID_SIZE];
    public byte ScanChannel;
    public short Rssi;
    
    
    public static class ByReference extends ProbeData implements Structure.ByReference {

         public ByReference() {
        }
        
        public ByReference(ProbeData structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends ProbeData implements Structure.ByValue {
    
         public ByValue() {
        }
        
        public ByValue(ProbeData structure) {
            super(structure.getPointer(), 0);
        }
    }

}
