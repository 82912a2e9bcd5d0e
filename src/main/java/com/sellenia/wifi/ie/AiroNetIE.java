package com.sellenia.wifi.ie;

import java.util.Arrays;

/**
 * Element 0x85. Only the AP name is decoded, and equality compares the raw bytes.
 */
public class AiroNetIE implements IEParser.IE {

    public static final int ID = 0x85;

    public static final IEParser.IEFactory FACTORY = new IEParser.IEFactory() {

        @Override
        public boolean matches(int id, byte[] data) {
            return id == ID;
        }

        @Override
        public IEParser.IE create(byte[] data) {
            return new AiroNetIE(data);
        }

    };

    private static final int NAME_OFFSET = 10;

    private final byte[] data;

    public AiroNetIE(byte[] data) {
        this.data = data;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final AiroNetIE that = (AiroNetIE) obj;
        return Arrays.equals(that.data, data);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + getApName() + ">";
    }

    /**
     * Reads 15 bytes from offset 10 using the platform default charset and needs at least 26
     * bytes. For example, 26 bytes yield bytes 10 to 24, and shorter data gives "". The zero bytes
     * that pad a shorter name are trimmed off.
     */
    public String getApName() {
        if (data.length > NAME_OFFSET + 15) {
            return new String(data, NAME_OFFSET, 15).trim();
        } else {
            return "";
        }
    }

    @Override
    public void accept(IEParser.IEVisitor visitor) {
        visitor.visit(this);
    }
}
