/*
 * Maps a packed RSSI record holding an overall value, per-antenna control and extension channel
 * readings, abs_rssi, rate and flags, and turns the per-antenna arrays into Power lists. Each list
 * keeps one entry per antenna slot in array order, with UnknownPower for slots that hold no
 * reading.
 */
package com.sellenia.client.jna.stucture;

import com.sellenia.client.jna.EkaWlanCardApi;
import com.sellenia.survey.physics.Power;
import com.sellenia.survey.physics.UnknownPower;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.ArrayList;
import java.util.List;

@Structure.FieldOrder({ "rssi", "rssictl", "rssiextn", "abs_rssi", "rate", "flags" })
public class EkaExtRssi extends Structure {

    // Added to a raw reading to get dBm: a raw 40 becomes 40 + (-95) = -55 dBm.
    public static final int ATH_DEFAULT_NOISE_FLOOR = (-95);

    
    public NativeLong rssi;
    // NativeLong takes the size of the platform's C long, so the byte size of these arrays depends
    // on the platform.
    public NativeLong[] rssictl = new NativeLong[EkaWlanCardApi.MAX_ANTENNA_COUNT];
    public NativeLong[] rssiextn = new NativeLong[EkaWlanCardApi.MAX_ANTENNA_COUNT];
    
    public NativeLong abs_rssi; /* noisefloor corrected rssi */
    public NativeLong rate;
    public NativeLong flags;
    
    public static class ByReference extends EkaExtRssi implements Structure.ByReference {

        public ByReference() {
        }
        
        public ByReference(EkaExtRssi structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends EkaExtRssi implements Structure.ByValue {

        public ByValue() {
        }
        
        public ByValue(EkaExtRssi structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public EkaExtRssi() {
        super.setAlignType(ALIGN_NONE);
    }
    
    public EkaExtRssi(Pointer memory, int offset) {
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }
    
    public EkaExtRssi(EkaExtRssi structure) {
        this(structure.getPointer(), 0);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("rssi: " + rssi);
        builder.append("\n");
        return builder.toString();
    }
    
    public List<Power> getControlChannelRssiList() {
       return powerListFrom(rssictl);
    }
    
    public List<Power> getExtensionChannelRssiList() {
        return powerListFrom(rssiextn);
    }
    
    // The result always has rssiArray.length entries, so list index i matches antenna slot i even
    // when some slots are unknown.
    private List<Power> powerListFrom(NativeLong[] rssiArray) {
        List<Power> result = new ArrayList<Power>();
        for (NativeLong each: rssiArray) {
            int rssiValue = each.intValue();
            if (isGood(rssiValue)) {
                result.add(Power.dBm(rssiValue + ATH_DEFAULT_NOISE_FLOOR));
            } else {
                result.add(UnknownPower.INSTANCE);
            }
        }
        return result;
    }
    

    // Only 0 and -128 count as no reading; every other value, negative ones included, is treated
    // as a measurement.
    private boolean isGood(int rssiValue) {
        if (rssiValue == 0 || rssiValue == -128) {
            return false;
        }
        return true;
    }

}
