/*
 * Maps one native T201 configuration record onto JNA memory, either as a new block or laid over
 * existing memory at an offset and read at once. The ByReference and ByValue subclasses keep the
 * same layout for passing by pointer or by value.
 */
package com.sellenia.client.jna.stucture;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * One T201 device configuration, packed: 9 bytes with ALIGN_NONE.
 */
@Structure.FieldOrder({ "comPort", "baudRate", "enabled" })
public class T201Configuration extends Structure {

    public T201Configuration() {
        // The alignment must be set before memory is used or read, so the layout is computed
        // packed rather than padded.
        super.setAlignType(ALIGN_NONE);
    }

    public T201Configuration(Pointer memory, int offset) {
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }

    public T201Configuration(T201Configuration structure) {
        // Reuses the other structure's memory instead of copying it, so writes through either
        // object touch the same native bytes.
        this(structure.getPointer(), 0);
    }

    // Field order comes from the FieldOrder annotation, not from where the fields are declared.
    public int comPort;
    public int baudRate;
    public byte enabled;

    public static class ByReference extends T201Configuration implements Structure.ByReference {

         public ByReference() {
        }

        public ByReference(T201Configuration structure) {
            super(structure.getPointer(), 0);
        }
    }

    public static class ByValue extends T201Configuration implements Structure.ByValue {

         public ByValue() {
        }

        public ByValue(T201Configuration structure) {
            super(structure.getPointer(), 0);
        }
    }
}
