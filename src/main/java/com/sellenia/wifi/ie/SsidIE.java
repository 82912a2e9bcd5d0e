/*
 * Holds the network name from the SSID element. The element is matched by ID alone, so an empty
 * payload yields an empty name. Equality and hashing go by the string, so the parser's set keeps
 * one SsidIE per distinct name.
 */
package com.sellenia.wifi.ie;

public class SsidIE implements IEParser.IE {

    public static final int ID = 0x00;

    public static final IEParser.IEFactory FACTORY = new IEParser.IEFactory() {

        @Override
        public boolean matches(int id, byte[] data) {
            return id == ID;
        }

        @Override
        public IEParser.IE create(byte[] data) {
            // new String(byte[]) decodes with the platform default charset, so non-ASCII names
            // depend on that setting; nothing is trimmed, so padding bytes remain in the name.
            return new SsidIE(new String(data));
        }
        
        @Override
        public String toString() {
            return "IEFactory";
        }
    };

    private final String ssid;

    public SsidIE(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public int hashCode() {
        return ssid.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final SsidIE that = (SsidIE)obj;
        return that.ssid.equals(ssid);
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + ssid + ">";
    }

    @Override
    public void accept(IEParser.IEVisitor visitor) {
        visitor.visit(this);
    }
}
