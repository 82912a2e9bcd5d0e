/*
 * Decodes a vendor-specific element that carries a Meru OUI. The constructor drops the three OUI
 * bytes, keeps the rest, and walks it as tag, length and value records, storing each known tag's
 * value in a field. Fields whose tag never appears stay null. Equality, hashing and getSize all
 * use the stored bytes after the OUI, while the builder visitor reads only the access point
 * Ethernet MAC.
 */
package com.sellenia.wifi.ie;

import com.sellenia.wifi.MACAddress;
import com.sellenia.wifi.OUIdentifier;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class MeruIE implements IEParser.IE {

    public static final IEParser.IEFactory FACTORY = new IEParser.IEFactory() {

        @Override
        public boolean matches(int id, byte[] data) {
            return IEParser.matchesVendorSpecific(id, data, OUIdentifier.MERU);
        }

        @Override
        public IEParser.IE create(byte[] data) {
            return new MeruIE(data);
        }

        @Override
        public String toString() {
            return "IEFactory";
        }
    };

    private final byte[] data;
    
    /**
     * Each stays null until a record with its tag is parsed, and the getters return it unchanged.
     */
    private Integer accessPointId;
    private Integer radioIndex;
    private Integer controllerIndex;
    private Integer essProfileIndex;
    private Integer virtualTsfOffset;
    private MACAddress accessPointEthernetMacAddress;
    private MACAddress controllerMacAddress;

    public MeruIE(byte[] dataWithOui) {
        // Needs at least three bytes; the factory only matches payloads longer than three, so at
        // least one byte remains for tags.
        this.data = Arrays.copyOfRange(dataWithOui, 3, dataWithOui.length);
        parseTags();        
    }

    private void parseTags() {
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        // Framing follows IEParser.parse: a record needs more than two bytes left, and a length
        // larger than what remains ends parsing, keeping any fields already set. For example, 00
        // 02 01 00 after the OUI sets accessPointId to 1.
        while (buffer.position() < buffer.limit() && buffer.remaining() > 2) {
            // Tag numbers not listed in MeruTag come back as UNKNOWN and are skipped by the
            // default branch; a repeated tag overwrites the earlier value.
            final MeruTag tag = MeruTag.from(buffer.get() & 0xFF);
            final int tagLength = buffer.get() & 0xFF;
            if (tagLength > buffer.remaining()) {
                break;
            }
            final byte[] tagData = new byte[tagLength];
            buffer.get(tagData);
            switch (tag) {
                case AP_ID:
                    accessPointId = intFromLittleEndianBytes(tagData);
                    break;
                case AP_ETHER_MAC:
                    accessPointEthernetMacAddress = MACAddress.from(tagData);
                    break;
                case CONTROLLER_MAC:
                    controllerMacAddress = MACAddress.from(tagData);
                    break;
                case RADIO_INDEX:
                    radioIndex = intFromLittleEndianBytes(tagData);
                    break;
                case CONTROLLER_INDEX:
                    controllerIndex = intFromLittleEndianBytes(tagData);
                    break;                    
                case ESS_PROFILE_INDEX:
                    essProfileIndex = intFromLittleEndianBytes(tagData);
                    break;
                case VIRTUAL_TSF_OFFSET:
                    virtualTsfOffset = intFromLittleEndianBytes(tagData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads up to four bytes, least significant first, and ignores the rest, so 0x34 0x12 gives
     * 0x1234 (4660). Empty input gives 0, and a fourth byte of 0x80 or more makes the result
     * negative.
     */
    private int intFromLittleEndianBytes(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            result |= (bytes[i] & 0xFF) << (8 * i);
        }
        return result;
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
        final MeruIE that = (MeruIE)obj;
        return Arrays.equals(data, that.data);
    }
    
    @Override
    public String toString() {
        return String.format("%s<ethernetMac:%s, accessPointId:%s, radioIndex:%s>", 
                getClass().getSimpleName(),
                getAccessPointEthernetMacAddress(),
                accessPointId,
                radioIndex);
    }

    @Override
    public void accept(IEParser.IEVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Counts only the payload bytes after the OUI, not the element's full length.
     */
    public int getSize() {
        return data.length;
    }

    public MACAddress getControllerMacAddress() {
        return controllerMacAddress;
    }

    public MACAddress getAccessPointEthernetMacAddress() {
        return accessPointEthernetMacAddress;
    }

    public Integer getAccessPointId() {
        return accessPointId;
    }
    
    public Integer getRadioIndex() {
        return radioIndex;
    }
    
    public Integer getControllerIndex() {
        return controllerIndex;
    }
    
    public Integer getEssProfileIndex() {
        return essProfileIndex;
    }
    
    public Integer getVirtualTsfOffset() {
        return virtualTsfOffset;
    }
}
