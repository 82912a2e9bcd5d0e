/*
 * Wraps a vendor-specific element whose first three bytes match one of the Cisco OUIs and keeps
 * the raw payload, OUI included. Equality and hashing go by those bytes, so the parser's set keeps
 * one instance per distinct payload. The parser does not stop at the first matching factory, so
 * such an element also yields a GenericVendorSpecificIE.
 */
package com.sellenia.wifi.ie;

import com.sellenia.wifi.OUIdentifier;

import java.util.Arrays;
import java.util.Formatter;

public class CiscoIE implements IEParser.IE { 

    public static final IEParser.IEFactory FACTORY = new IEParser.IEFactory() {

        @Override
        public boolean matches(int id, byte[] data) {
            return IEParser.matchesVendorSpecific(id, data, OUIdentifier.CISCO);
        }

        @Override
        public IEParser.IE create(byte[] data) {
            return new CiscoIE(data);
        }

        @Override
        public String toString() {
            return "IEFactory";
        }
    };

    private final byte[] data;

    public CiscoIE(byte[] data) {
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
        final CiscoIE that = (CiscoIE)obj;
        return Arrays.equals(that.data, data);
    }
    
    @Override
    public String toString() {
        // Each byte prints as two uppercase hex digits with no separator, so a payload of 0x0A,
        // 0xFF prints as CiscoVendorSpecificIE<0AFF>.
        Formatter formatter = new Formatter();
        formatter.format("CiscoVendorSpecificIE<");
        for(byte each: data) {
            formatter.format("%02X", each);
        }
        formatter.format(">");
        return formatter.toString();
    }

    @Override
    public void accept(IEParser.IEVisitor visitor) {
        visitor.visit(this);
    }
}
