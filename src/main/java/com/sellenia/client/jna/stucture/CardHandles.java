/*
 * JNA mapping of a packed native record made of a one-byte handle count followed by a fixed-length
 * array of NativeLong handles, either read in place from native memory or filled by native code.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({ "NumberOfHandles", "Handles" })
public class CardHandles extends Structure {

    public byte NumberOfHandles;
    // Allocated to EKA_API_MAX_CARDS entries because JNA sizes the structure from the array; this
    // length stays fixed whatever NumberOfHandles holds.
    public NativeLong[] Handles = new NativeLong[EkaWlanCardApi.EKA_API_MAX_CARDS];

    public CardHandles() {
        super();
        // With no padding, the handle array starts at offset 1, right after the count byte.
        setAlignType(ALIGN_NONE);
    }

    public CardHandles(Pointer p, int offset) {
        setAlignType(ALIGN_NONE);
        useMemory(p, offset);
        read();
    }

    /**
     * Create CardHandles and read memory from given CardHandles.
     */
    public CardHandles(CardHandles other) {
        this(other.getPointer(), 0);
    }

    public static class ByReference extends CardHandles implements
            Structure.ByReference {

        public ByReference() {
            super();
        }

        /**
         * Create ByReference CardHandles and read memory from given
         * CardHandles.
         */
        public ByReference(CardHandles other) {
            super(other.getPointer(), 0);
        }
    }

    public static class ByValue extends CardHandles implements
            Structure.ByValue {

        public ByValue() {
            super();
        }

        /**
         * Create ByValue CardHandles and read memory from given CardHandles.
         */
        public ByValue(CardHandles other) {
            super(other.getPointer(), 0);
        }
    }
}
