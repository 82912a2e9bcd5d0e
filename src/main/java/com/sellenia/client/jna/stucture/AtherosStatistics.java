/*
 * JNA mapping of a native block of receive and transmit counters: decryption errors, duplicates,
 * FIFO overruns and underruns, FCS errors and data rates. Instances are created empty for native
 * code to fill, or bound to existing native memory and read at once. The ByReference and ByValue
 * subclasses choose pointer or copy passing.
 */
package com.sellenia.client.jna.stucture;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * The order here is the native layout; each counter is a NativeLong, so its width follows the
 * platform's C long and default alignment applies.
 */
@Structure.FieldOrder({ "rcvDecryptErrors", "rcvDuplicates", "rcvMulDuplicates", "rcvFifoOverruns", "rcvSwFcsErrors", "rcvHwFcsErrors", "rcvDataRate", "txFifoUnderruns", "txDelimUnderruns", "txDataUnderruns", "txDataRate" })
public class AtherosStatistics extends Structure {

    public NativeLong rcvDecryptErrors;
    public NativeLong rcvDuplicates;
    public NativeLong rcvMulDuplicates;
    public NativeLong rcvFifoOverruns;
    public NativeLong rcvSwFcsErrors;
    public NativeLong rcvHwFcsErrors;
    public NativeLong rcvDataRate;
    public NativeLong txFifoUnderruns;
    public NativeLong txDelimUnderruns;
    public NativeLong txDataUnderruns;
    public NativeLong txDataRate;

    public AtherosStatistics() {
        super();
    }

    // read() runs right after useMemory, so the fields hold the counter values present in memory
    // at construction time.
    public AtherosStatistics(Pointer p, int offset) {
        useMemory(p, offset);
        read();
    }

    /**
     * Create AtherosStatistics and read memory from given AtherosStatistics.
     */
    public AtherosStatistics(AtherosStatistics other) {
        // Reads other's native memory rather than its Java fields, so Java-side edits to other
        // that were never written out are not carried over.
        this(other.getPointer(), 0);
    }

    public static class ByReference extends AtherosStatistics implements
            Structure.ByReference {

        public ByReference() {
            super();
        }

        /**
         * Create ByReference AtherosStatistics and read memory from given
         * AtherosStatistics.
         */
        public ByReference(AtherosStatistics other) {
            super(other.getPointer(), 0);
        }
    }

    public static class ByValue extends AtherosStatistics implements
            Structure.ByValue {

        public ByValue() {
            super();
        }

        /**
         * Create ByValue AtherosStatistics and read memory from given
         * AtherosStatistics.
         */
        public ByValue(AtherosStatistics other) {
            super(other.getPointer(), 0);
        }
    }
}
