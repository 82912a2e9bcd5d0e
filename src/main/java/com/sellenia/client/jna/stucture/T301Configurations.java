package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * Packed: the channel the T301 devices listen on, then EKA_API_MAX_T301_DEVICES inline
 * MacConfiguration entries, 2 + 128 * 33 bytes with ALIGN_NONE.
 */
@Structure.FieldOrder({ "ChannelToListen", "T301ConfigurationArray" })
public class T301Configurations extends Structure {

    public T301Configurations() {
        super.setAlignType(ALIGN_NONE);
    }

    public T301Configurations(Pointer memory, int offset) {
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }

    public T301Configurations(T301Configurations structure) {
        this(structure.getPointer(), 0);
    }

    public short ChannelToListen;
    /**
     * Inline entries, not pointers. Plain MacConfiguration, since JNA can't lay an array of ByValue
     * structures over the enclosing memory.
     */
    public MacConfiguration[] T301ConfigurationArray = new MacConfiguration[EkaWlanCardApi.EKA_API_MAX_T301_DEVICES];

    public static class ByReference extends T301Configurations implements Structure.ByReference {

         public ByReference() {
        }

        public ByReference(T301Configurations structure) {
            super(structure.getPointer(), 0);
        }
    }

    public static class ByValue extends T301Configurations implements Structure.ByValue {

         public ByValue() {
        }

        public ByValue(T301Configurations structure) {
            super(structure.getPointer(), 0);
        }
    }
}
