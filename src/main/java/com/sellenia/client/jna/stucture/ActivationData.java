/*
 * JNA mapping of a native record holding a BSS id, a timestamp, a state, a static IP address and a
 * count, laid out in FieldOrder order with JNA's default alignment. An instance is either created
 * empty for native code to fill, or bound to existing native memory and read at once. The
 * ByReference and ByValue subclasses tell JNA whether to pass it as a pointer or as a copy.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({ "BssId", "TimeStamp", "State", "StaticIpAddress", "Count" })
public class ActivationData extends Structure {

    public byte[] BssId = new byte[EkaWlanCardApi.EKA_API_BSSID_SIZE];     // BSS id
    public NativeLong TimeStamp;
    public short State;
    public NativeLong StaticIpAddress;
    public NativeLong Count;

    public ActivationData() {
        super();
    }

    // Wraps native memory at p plus offset, and read() copies it into the Java fields at once;
    // later native changes appear only after another read().
    public ActivationData(Pointer p, int offset) {
        useMemory(p, offset);
        read();
    }

    /**
     * Create ActivationData and read memory from given ActivationData.
     */
    public ActivationData(ActivationData other) {
        this(other.getPointer(), 0);
    }

    public static class ByReference extends ActivationData implements
            Structure.ByReference {

        public ByReference() {
            super();
        }

        /**
         * Create ByReference ActivationData and read memory from given
         * ActivationData.
         */
        public ByReference(ActivationData other) {
            super(other.getPointer(), 0);
        }
    }

    public static class ByValue extends ActivationData implements
            Structure.ByValue {

        public ByValue() {
            super();
        }

        /**
         * Create ByValue ActivationData and read memory from given
         * ActivationData.
         */
        public ByValue(ActivationData other) {
            super(other.getPointer(), 0);
        }
    }
}
