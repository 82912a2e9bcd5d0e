/*
 * Checks that ChipSet maps the library's chipset ids in both directions, and that an id it does
 * not know, such as 99, becomes UNKNOWN.
 */
package com.sellenia.client.constants;

import static org.junit.Assert.assertEquals;

import com.sellenia.client.jna.constants.CHIPSET;

import org.junit.Test;

public class ChipSetTest {

    @Test
    public void knownIdGivesItsChipSetAndUnknownIdGivesUnknown() {
        assertEquals(ChipSet.T301, ChipSet.fromId(CHIPSET.T301));
        assertEquals(CHIPSET.ATHEROS, ChipSet.ATHEROS.getId());
        assertEquals(ChipSet.UNKNOWN, ChipSet.fromId(99));
    }
}
