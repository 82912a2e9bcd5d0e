package com.sellenia.wifi.ie;

import com.sellenia.client.jna.stucture.JnaUtil;
import com.sellenia.wifi.Channel;
import com.sellenia.wifi.UnknownChannel;

/**
 * HT Information element.
 * <p>
 * The Secondary Channel Offset field (2 bits) specifies whether there is a secondary channel and where it is located.
 * <ul>
 * <li>0 - no secondary channel is present
 * <li>1 - secondary channel position above primary channel
 * <li>2 - this value is reserved.
 * <li>3 - secondary channel is below primary channel
 * </ul>
 */
public class HtInfoIE implements IEParser.IE {

    public static final int ID = 0x3D;
    public static final IEParser.IEFactory FACTORY = new IEParser.IEFactory() {

        @Override
        public boolean matches(int id, byte[] data) {
            // At least one byte is needed because the constructor reads byte 0 unconditionally.
            return id == ID && data.length > 0;
        }

        @Override
        public IEParser.IE create(byte[] data) {
            return new HtInfoIE(data);
        }
        
        @Override
        public String toString() {
            return "IEFactory";
        }
    };

    private final Channel controlChannel;
    private final Channel extensionChannel;

    /**
     * @param data byte 0 is the primary channel number, the low two bits of byte 1 are the secondary channel offset.
     */
    public HtInfoIE(byte[] data) {
        controlChannel = Channel.fromNumber(JnaUtil.toIntFromByte(data[0]));
        // extension channel
        if (data.length > 1 && (data[1] & 0x03) == 1) {
            extensionChannel = controlChannel.extendAbove();
        } else if (data.length > 1 && (data[1] & 0x03) == 3) {
            extensionChannel = controlChannel.extendBelow();
        } else {
            extensionChannel = UnknownChannel.INSTANCE;
        }
    }

    public Channel getControlChannel() {
        return controlChannel;
    }

    @Override
    public void accept(IEParser.IEVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * @return the secondary channel, or UnknownChannel.INSTANCE if there is none.
     */
    public Channel getExtensionChannel() {
        return extensionChannel;
    }
    
    @Override
    public int hashCode() {
        return controlChannel.hashCode();
    }
    
    /**
     * Only the control channel takes part in equality. The parser's set therefore keeps just one
     * of two elements that differ only in extension channel.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final HtInfoIE that = (HtInfoIE)obj;
        return that.controlChannel.equals(controlChannel);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "<" + "controlChannel: " + controlChannel + ">";
    }
}
