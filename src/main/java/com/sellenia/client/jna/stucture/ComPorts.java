/*
 * JNA mapping of a packed native record holding a one-byte port count and a fixed array of 16-bit
 * port numbers, with a toString that prints the count and then each listed port on its own line.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

@Structure.FieldOrder({ "NumberOfComports", "Ports" })
public class ComPorts extends Structure {

    public byte NumberOfComports;
    // Sized to EKA_API_MAX_COMPORTS so JNA can lay out the structure; with ALIGN_NONE the first
    // short sits at offset 1, directly after the count byte.
    public short[] Ports = new short[EkaWlanCardApi.EKA_API_MAX_COMPORTS];

    public ComPorts() {
        super();
        setAlignType(ALIGN_NONE);
    }

    public ComPorts(Pointer p, int offset) {
        setAlignType(ALIGN_NONE);
        useMemory(p, offset);
        read();
    }

    /**
     * Create ComPorts and read memory from given ComPorts.
     */
    public ComPorts(ComPorts other) {
        this(other.getPointer(), 0);
    }

    public static class ByReference extends ComPorts implements
            Structure.ByReference {

        public ByReference() {
            super();
        }

        /**
         * Create ByReference ComPorts and read memory from given ComPorts.
         */
        public ByReference(ComPorts other) {
            super(other.getPointer(), 0);
        }
    }

    public static class ByValue extends ComPorts implements Structure.ByValue {

        public ByValue() {
            super();
        }

        /**
         * Create ByValue ComPorts and read memory from given ComPorts.
         */
        public ByValue(ComPorts other) {
            super(other.getPointer(), 0);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NumberOfComports: " + JnaUtil.toIntFromByte(NumberOfComports));
        sb.append("\n");
        // Only the first NumberOfComports entries, as converted by JnaUtil.toIntFromByte, are
        // printed and the remaining slots are left out; a count of zero prints just the header
        // line.
        for (int i = 0; i < JnaUtil.toIntFromByte(NumberOfComports); i++) {
            sb.append(Ports[i]);
            sb.append("\n");
        }
        return sb.toString();
    }
}
