/*
 * Maps a packed HT operation record of sixteen single-byte fields plus a basic MCS set, and
 * derives Channel objects for the control channel and for the extension channel. Channel numbers
 * are read as unsigned bytes. A hi_extchoff value of 1 or 3 places the extension channel four
 * numbers above or below the control channel; any other value yields UnknownChannel.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sellenia.wifi.Channel;
import com.sellenia.wifi.UnknownChannel;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import org.apache.log4j.Logger;

/**
 * ALIGN_NONE leaves no padding, so the sixteen single bytes sit at offsets 0-15 and hi_basicmcsset
 * starts at 16.
 */
@Structure.FieldOrder({ "hi_ctrlchannel", "hi_extchoff", "hi_txchwidth", "hi_rifsmode", "hi_ctrlaccess", "hi_serviceinterval", "opmode", "nongfpresent", "txburstlimit", "obssnonhtpresent", "dualbeacon", "dualctsprot", "stbcbeacon", "lsigtxopprot", "pcoactive", "pcophase", "hi_basicmcsset" })
public class EkaHtInfo extends Structure {

    
    private static final Logger LOGGER = Logger.getLogger(EkaHtInfo.class);
    
    // Distance in channel numbers between the control and extension channels: control 36 with
    // offset code 1 gives 40, and with code 3 gives 32.
    private static final int EXT_CHANNEL_OFFSET = 4;

    // Raw hi_extchoff codes; 2 is not listed and takes the logging branch in getExtensionChannel.
    private static final int EXT_CHANNEL_NOT_PRESENT = 0;
    private static final int EXT_CHANNEL_BELOW = 3;
    private static final int EXT_CHANNEL_ABOVE = 1;
    
    public EkaHtInfo() {
        super.setAlignType(ALIGN_NONE);
    }
    
    public EkaHtInfo(Pointer memory, int offset) {
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }
    
    public EkaHtInfo(EkaHtInfo structure) {
        this(structure.getPointer(), 0);
    }

    public byte        hi_ctrlchannel;   /* primary/control channel */
    public byte        hi_extchoff;      /* extension channel offset */
    public byte        hi_txchwidth;     /* tx channel width */
    public byte        hi_rifsmode;      /* RIFS mode */
    public byte        hi_ctrlaccess;    /* controlled access only */
    public byte        hi_serviceinterval;   /* svc interval in ms */
    public byte        opmode;
    public byte        nongfpresent;
    public byte        txburstlimit;
    public byte        obssnonhtpresent;
    public byte        dualbeacon;       /* dual beacon mode */
    public byte        dualctsprot;      /* dual cts protection */
    public byte        stbcbeacon;
    public byte        lsigtxopprot;     /* L-SIG TXOP protection full support */
    public byte        pcoactive;        /* Phased Coexistence Operation */
    public byte        pcophase;         /* PCO active on 40 or 20 phase */
    // Same length as hc_mcsset in EkaHtCap; toString prints it as lowercase hex with two digits
    // per byte.
    public byte[]      hi_basicmcsset = new byte[EkaWlanCardApi.MAX_MCS_SIZE];   /* basic/required mcs set */
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("hi_ctrlchannel: " + hi_ctrlchannel);
        builder.append("\n");
        builder.append("hi_extchoff: " + hi_extchoff);
        builder.append("\n");
        builder.append("hi_txchwidth: " + hi_txchwidth);
        builder.append("\n");
        builder.append("hi_rifsmode: " + hi_rifsmode);
        builder.append("\n");
        builder.append("hi_ctrlaccess: " + hi_ctrlaccess);
        builder.append("\n");
        builder.append("hi_serviceinterval: " + hi_serviceinterval);
        builder.append("\n");
        builder.append("opmode: " + opmode);
        builder.append("\n");
        builder.append("nongfpresent: " + nongfpresent);
        builder.append("\n");
        builder.append("txburstlimit: " + txburstlimit);
        builder.append("\n");
        builder.append("obssnonhtpresent: " + obssnonhtpresent);
        builder.append("\n");
        builder.append("dualbeacon: " + dualbeacon);
        builder.append("\n");
        builder.append("dualctsprot: " + dualctsprot);
        builder.append("\n");
        builder.append("stbcbeacon: " + stbcbeacon);
        builder.append("\n");
        builder.append("lsigtxopprot: " + lsigtxopprot);
        builder.append("\n");
        builder.append("pcoactive: " + pcoactive);
        builder.append("\n");
        builder.append("pcophase: " + pcophase);
        builder.append("\n");
        builder.append("hi_basicmcsset: " + JnaUtil.toHexString(hi_basicmcsset));
        return builder.toString();
    }
    
    public static class ByReference extends EkaHtInfo implements Structure.ByReference {

        public ByReference() {
        }
        
        public ByReference(EkaHtInfo structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends EkaHtInfo implements Structure.ByValue {
    
        public ByValue() {
        }
        
        public ByValue(EkaHtInfo structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    // Returns UnknownChannel rather than null in every case without a usable offset, so callers
    // need no null check.
    public Channel getExtensionChannel() {
        if (hi_extchoff == EXT_CHANNEL_NOT_PRESENT) {
            return UnknownChannel.INSTANCE;
        } else if (hi_extchoff == EXT_CHANNEL_ABOVE) {
            // toIntFromByte keeps channel numbers above 127 positive: a stored byte of -91 is
            // channel 165.
            return Channel.fromNumber(JnaUtil.toIntFromByte(hi_ctrlchannel) + EXT_CHANNEL_OFFSET);
        } else if (hi_extchoff == EXT_CHANNEL_BELOW) {
            return Channel.fromNumber(JnaUtil.toIntFromByte(hi_ctrlchannel) - EXT_CHANNEL_OFFSET);
        } else {
            // Unlisted codes are only logged at debug level and then fall through to
            // UnknownChannel below, like the not-present case.
            LOGGER.debug("Unknown extension channel offset: " + JnaUtil.toIntFromByte(hi_extchoff));
            LOGGER.debug("hi_ctrlchannel.intValue(): " + JnaUtil.toIntFromByte(hi_ctrlchannel));
        }
        return UnknownChannel.INSTANCE;
    }

    public Channel getControlChannel() {
        return Channel.fromNumber(JnaUtil.toIntFromByte(hi_ctrlchannel));
    }
}
