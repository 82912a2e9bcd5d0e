/*
 * Thirteen full bytes from index 3 set 104 bits, yet the supported set stops at MCS 76, giving 77
 * indexes from 0 to 76.
 */
package com.sellenia.wifi.ie;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HtCapIETest {

    @Test
    public void theMcsBitmaskEndsAtMcs76() {
        byte[] data = new byte[26];
        for (int i = 3; i < 16; i++) {
            data[i] = (byte) 0xFF;
        }
        List<Integer> mcs = new HtCapIE(data).getSupportedMcsSet();
        assertEquals(77, mcs.size());
        assertEquals(Integer.valueOf(76), Collections.max(mcs));
    }
}
