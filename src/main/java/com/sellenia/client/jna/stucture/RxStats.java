package com.sellenia.client.jna.stucture;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * Nine native longs in field order: 36 bytes where a C long is 4 bytes, 72 where it is 8.
 */
@Structure.FieldOrder({ "rxRssi", "rxSwFcsErrors", "rxHwFcsErrors", "rxDecryptErrors", "rxDuplicates", "rxMultipleDuplicates", "rxFifoOverruns", "rxDataRate", "rxMulticastFrames" })
public class RxStats extends Structure {

    
    /**
     * Unlike the packed structures, no ALIGN_NONE is set. Padding cannot arise anyway, since every
     * field has the same width.
     */
    public RxStats() {
    }
    
    public RxStats(Pointer memory, int offset) {
        useMemory(memory, offset);
        read();
    }
    
    public RxStats(RxStats structure) {
        this(structure.getPointer(), 0);
    }
    
    public NativeLong rxRssi;                      /* beacon RSSI */    
    public NativeLong rxSwFcsErrors;               /* Number of Receiver FCS errors */
    public NativeLong rxHwFcsErrors;               /* Total Receiver Hardware FCS Errors */
    public NativeLong rxDecryptErrors;             /* Number of Receiver Decrypt Errors*/
    public NativeLong rxDuplicates;                /* Number of Rx frames with duplicate sequence numbers*/
    public NativeLong rxMultipleDuplicates;        /* Number of Rx frames with multiple duplicate sequence numbers*/
    public NativeLong rxFifoOverruns;              /* data frames lost due to Receiver FIFO overruns*/
    public NativeLong rxDataRate;                  /* Data rate */
    public NativeLong rxMulticastFrames;           /* Multicast Frames received */

   
    public static class ByReference extends RxStats implements Structure.ByReference {

         public ByReference() {
        }
        
        public ByReference(RxStats structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends RxStats implements Structure.ByValue {
    
         public ByValue() {
        }
        
        public ByValue(RxStats structure) {
            super(structure.getPointer(), 0);
        }
    }
}
