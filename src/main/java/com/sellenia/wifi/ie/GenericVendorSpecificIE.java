/*
 * Catches any vendor-specific element with a payload longer than three bytes and keeps the raw
 * bytes. It matches alongside the vendor classes, so a Cisco or Meru element also yields one of
 * these. Its accept calls nothing because the visitor interface has no method for this type.
 */
package com.sellenia.wifi.ie;

import java.util.Arrays;

public class GenericVendorSpecificIE implements IEParser.IE {

    public static final IEParser.IEFactory FACTORY = new IEParser.IEFactory() {

        @Override
        public boolean matches(int id, byte[] data) {
            return IEParser.isVendorSpecific(id, data);
        }

        @Override
        public IEParser.IE create(byte[] data) {
            return new GenericVendorSpecificIE(data);
        }
    };

    private final byte[] data;

    public GenericVendorSpecificIE(byte[] data) {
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
        final GenericVendorSpecificIE that = (GenericVendorSpecificIE)obj;
        return Arrays.equals(data, that.data);
    }
    
    @Override
    public String toString() {
        // The first three payload bytes form the OUI as a big-endian number shown as six hex
        // digits, so 0x12 0x34 0x56 prints GenericVendorSpecificIE<123456>.
        return String.format("%s<%06X>", getClass().getSimpleName(), IEParser.getOuiFrom(data));
    }

    @Override
    public void accept(IEParser.IEVisitor visitor) {
    }
}
