package com.sellenia.client.jna.stucture;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * Transmit statistics of an active survey packet: 25 native longs in field order, like RxStats.
 */
@Structure.FieldOrder({ "txFiltered", "txRetries", "txExcessiveRetries", "txAckRssi", "txHwAcksMissing",
        "txRtsErrors", "txRequests", "txRequestsDenied", "txFifoUnderruns", "txDataRate" })
public class TxStats extends Structure {

    public TxStats() {
    }

    public TxStats(Pointer memory, int offset) {
        useMemory(memory, offset);
        read();
    }

    public TxStats(TxStats structure) {
        this(structure.getPointer(), 0);
    }

    public NativeLong txFiltered;                  /* frames filtered by the hardware */
    public NativeLong[] txRetries = new NativeLong[16]; /* frames sent after n retries */
    public NativeLong txExcessiveRetries;          /* frames given up after too many retries */
    public NativeLong txAckRssi;                   /* RSSI of the received acks */
    public NativeLong txHwAcksMissing;             /* frames sent but not acknowledged */
    public NativeLong txRtsErrors;                 /* RTS without CTS */
    public NativeLong txRequests;                  /* frames requested to be sent */
    public NativeLong txRequestsDenied;            /* requests refused */
    public NativeLong txFifoUnderruns;             /* transmit FIFO underruns */
    public NativeLong txDataRate;                  /* Data rate */

    public static class ByReference extends TxStats implements Structure.ByReference {

         public ByReference() {
        }

        public ByReference(TxStats structure) {
            super(structure.getPointer(), 0);
        }
    }

    public static class ByValue extends TxStats implements Structure.ByValue {

         public ByValue() {
        }

        public ByValue(TxStats structure) {
            super(structure.getPointer(), 0);
        }
    }
}
