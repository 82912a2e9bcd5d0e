/*
 * JNA mapping of a packed native record of noise immunity levels, weak-signal and spur settings,
 * I/Q calibration values, raw and final noise floor readings and mainSpur. An instance either owns
 * fresh memory or attaches to existing native memory at an offset and reads it at once. The
 * ByReference and ByValue subclasses keep the same layout for JNA calls that pass it by pointer or
 * by value. toString prints one name: value line per field.
 */
package com.sellenia.client.jna.stucture;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * With ALIGN_NONE this order fixes byte offsets with no padding: three bytes at 0-2, five ints at
 * 3-22, gainI at 23, iqCalValid at 24, iCoff and qCoff at 28-29, the two shorts at 30-33,
 * aniInitialized at 34 and mainSpur at 38, 40 bytes in all.
 */
@Structure.FieldOrder({ "noiseImmunityLevel", "spurImmunityLevel", "firstepLevel", "ofdmWeakSigDetectionOff", "cckWeakSigThresholdHigh", "spurImmunityBias", "phyErrStatsDisabled", "bssSeenHere", "gainI", "iqCalValid", "iCoff", "qCoff", "rawNoiseFloor", "finalNoiseFloor", "aniInitialized", "mainSpur" })
public class EkaExtNoise extends Structure {
    
    public EkaExtNoise() {
        super.setAlignType(ALIGN_NONE);
    }
    
    public EkaExtNoise(Pointer memory, int offset) {
        // Alignment is set before the memory is attached and read, so read() decodes the fields at
        // unpadded offsets.
        super.setAlignType(ALIGN_NONE);
        useMemory(memory, offset);
        read();
    }
    
    /**
     * Shares the other structure's memory from offset 0.
     */
    public EkaExtNoise(EkaExtNoise structure) {
        // Only native bytes are read, so field values set on the other instance but not yet
        // written with write() are not seen.
        this(structure.getPointer(), 0);
    }

    
    public byte noiseImmunityLevel;
    public byte spurImmunityLevel;
    public byte firstepLevel;
    public int ofdmWeakSigDetectionOff; 
    public int cckWeakSigThresholdHigh; 
    public int spurImmunityBias; 
    public int phyErrStatsDisabled; 
    public int bssSeenHere; 

    public byte gainI;
    public int iqCalValid; 
    public byte iCoff;
    public byte qCoff;
    public short rawNoiseFloor;
    public short finalNoiseFloor;
    public int aniInitialized; 

    /*
     * spur detection 
     */
    public short mainSpur;
    
    public static class ByReference extends EkaExtNoise implements Structure.ByReference {

        public ByReference() {
        }
        
        public ByReference(EkaExtNoise structure) {
            super(structure.getPointer(), 0);
        }
    }
    
    public static class ByValue extends EkaExtNoise implements Structure.ByValue {

        public ByValue() {
        }
        
        public ByValue(EkaExtNoise structure) {
            super(structure.getPointer(), 0);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("noiseImmunityLevel: " + noiseImmunityLevel);
        builder.append("\n");
        builder.append("spurImmunityLevel: " + spurImmunityLevel);
        builder.append("\n");
        builder.append("firstepLevel: " + firstepLevel);
        builder.append("\n");
        builder.append("ofdmWeakSigDetectionOff: " + ofdmWeakSigDetectionOff);
        builder.append("\n");
        builder.append("cckWeakSigThresholdHigh: " + cckWeakSigThresholdHigh);
        builder.append("\n");
        builder.append("spurImmunityBias: " + spurImmunityBias);
        builder.append("\n");
        builder.append("phyErrStatsDisabled: " + phyErrStatsDisabled);
        builder.append("\n");
        builder.append("bssSeenHere: " + bssSeenHere);
        builder.append("\n");
        builder.append("gainI: " + gainI);
        builder.append("\n");
        builder.append("iqCalValid: " + iqCalValid);
        builder.append("\n");
        builder.append("iCoff: " + iCoff);
        builder.append("\n");
        builder.append("qCoff: " + qCoff);
        builder.append("\n");
        builder.append("rawNoiseFloor: " + rawNoiseFloor);
        builder.append("\n");
        builder.append("finalNoiseFloor: " + finalNoiseFloor);
        builder.append("\n");
        builder.append("aniInitialized: " + aniInitialized);
        builder.append("\n");
        builder.append("mainSpur: " + mainSpur);
        return builder.toString();
    }
}
