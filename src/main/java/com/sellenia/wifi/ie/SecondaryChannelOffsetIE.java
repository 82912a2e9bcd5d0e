/*
 * Decodes the one-byte Secondary Channel Offset element into NONE, ABOVE or BELOW. Its factory
 * accepts only payloads of exactly one byte, and the constructor relies on that when it reads
 * data[0]. Equality and hashing use the decoded offset alone.
 */
package com.sellenia.wifi.ie;

public class SecondaryChannelOffsetIE implements IEParser.IE {

    public static enum Offset {
        NONE, ABOVE, BELOW
    }

    public static final int ID = 0x3e;

    public static final IEParser.IEFactory FACTORY = new IEParser.IEFactory() {

        @Override
        public boolean matches(int id, byte[] data) {
            return id == ID && data.length == 1;
        }

        @Override
        public IEParser.IE create(byte[] data) {
            return new SecondaryChannelOffsetIE(data);
        }

        @Override
        public String toString() {
            return "IEFactory";
        }
    };

    private final Offset offset;

    public SecondaryChannelOffsetIE(byte[] data) {
        // 1 means above and 3 means below. Anything else falls back to NONE: 0, the reserved 2,
        // and bytes of 0x80 and up, which switch as negative values.
        switch (data[0]) {
            case 0:
                offset = Offset.NONE;
                break;
            case 1:
                offset = Offset.ABOVE;
                break;
            case 3:
                offset = Offset.BELOW;
                break;
            default:
                offset = Offset.NONE;
                break;
        }
    }

    public Offset getOffset() {
        return offset;
    }

    @Override
    public int hashCode() {
        return offset.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final SecondaryChannelOffsetIE that = (SecondaryChannelOffsetIE)obj;
        return that.offset.equals(offset);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + offset + ">";
    }

    @Override
    public void accept(IEParser.IEVisitor visitor) {
        visitor.visit(this);
    }
}
