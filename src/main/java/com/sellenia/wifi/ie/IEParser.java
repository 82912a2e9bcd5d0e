/*
 * Splits a buffer of information elements into typed objects. parse reads each element as an ID
 * byte, a length byte and that many payload bytes, offers the payload to every factory in a fixed
 * list, and adds whatever each matching factory creates to a HashSet. One element can therefore
 * yield several objects, while equal objects from repeated elements collapse into one. The static
 * helpers read and compare the three-byte OUI at the start of vendor-specific payloads.
 */
package com.sellenia.wifi.ie;

import com.sellenia.wifi.OUIdentifier;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class IEParser {

    public static final int VENDOR_SPECIFIC_ID = 0xDD;

    private static final Logger LOGGER = Logger.getLogger(IEParser.class);

    public static interface IEVisitor {
        public void visit(CiscoIE ie);

        public void visit(SecondaryChannelOffsetIE ie);

        public void visit(SsidIE ie);

        public void visit(CountryIE ie);

        public void visit(HtCapIE ie);

        public void visit(HtInfoIE ie);

        public void visit(AiroNetIE ie);

        public void visit(MeruIE ie);
    }

    /**
     * Built once when the class loads; the order only sets creation order, because every factory
     * is tried and results land in a HashSet.
     */
    private static final List<IEFactory> FACTORIES = createIEFactories();

    public static interface IE {
        void accept(IEVisitor visitor);
    }

    public static interface IEFactory {
        boolean matches(int id, byte[] data);

        IE create(byte[] data);
    }

    private static List<IEFactory> createIEFactories() {
        final ArrayList<IEFactory> result = new ArrayList<IEFactory>();
        result.add(SsidIE.FACTORY);
        result.add(SecondaryChannelOffsetIE.FACTORY);
        result.add(HtCapIE.FACTORY);
        result.add(HtInfoIE.FACTORY);
        result.add(AiroNetIE.FACTORY);
        result.add(CiscoIE.FACTORY);
        result.add(MeruIE.FACTORY);
        result.add(GenericVendorSpecificIE.FACTORY); // matches any vendor-specific ie
        return result;
    }

    public static Set<IE> parse(byte[] bytes) {
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        final Set<IE> result = new HashSet<IE>();
        // More than two bytes must remain, so a trailing element with an empty payload, exactly
        // two bytes long such as 00 00, is not read.
        while (buffer.position() < buffer.limit() && buffer.remaining() > 2) {
            final int id = buffer.get() & 0xFF;
            final int len = buffer.get() & 0xFF;
            // With len masked to 0..255, parsing stops when the declared length exceeds what
            // remains, for example length 10 with 4 bytes left; elements read before that point
            // stay in the result.
            if (len < 0 || len > 255 || len > buffer.remaining()) {
                LOGGER.warn("invalid ie length (" + len + ") for id " + id);
                break;
            }
            final byte[] data = new byte[len];
            buffer.get(data);
            // There is no break after a match, so a Cisco or Meru payload yields both its vendor
            // object and a GenericVendorSpecificIE.
            for (IEFactory each: FACTORIES) {
                if (each.matches(id, data)) {
                    result.add(each.create(data));
                }
            }
        }
        return result;
    }

    public static int getOuiFrom(byte[] data) {
        // Needs at least three bytes and reads them big-endian, so 0x12 0x34 0x56 gives 0x123456;
        // callers that check isVendorSpecific first always have more than three.
        return (data[0] & 0xFF) << 16 | (data[1] & 0xFF) << 8 | (data[2] & 0xFF);
    }

    public static boolean matchesOui(long oui, OUIdentifier[] vendorOuis) {
        for (OUIdentifier each: vendorOuis) {
            if (each.getOuiValue() == oui) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean matchesVendorSpecific(int id, byte[] data, OUIdentifier[] vendorOuis) {
        if (!isVendorSpecific(id, data)) {
            return false;
        }
        final int oui = IEParser.getOuiFrom(data);
        return matchesOui(oui, vendorOuis); 
    }

    public static boolean isVendorSpecific(int id, byte[] data) {
        // More than three bytes means the OUI plus at least one byte of vendor content.
        return id == IEParser.VENDOR_SPECIFIC_ID && data.length > 3;
    }
}
