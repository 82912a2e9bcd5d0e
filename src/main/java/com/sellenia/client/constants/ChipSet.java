package com.sellenia.client.constants;

import com.sellenia.client.jna.constants.CHIPSET;

/**
 * The chip types of CHIPSET as an enum, with the same names and ids.
 */
public enum ChipSet {
    UNKNOWN(CHIPSET.UNKNOWN),
    ATHEROS(CHIPSET.ATHEROS),
    AGERE(CHIPSET.AGERE),
    CISCO(CHIPSET.CISCO),
    BROADCOM(CHIPSET.BROADCOM),
    PRISM(CHIPSET.PRISM),
    CENTRINO(CHIPSET.CENTRINO),
    CENTRINO2100(CHIPSET.CENTRINO2100),
    MARVELL(CHIPSET.MARVELL),
    TEXAS(CHIPSET.TEXAS),
    SYMBOL(CHIPSET.SYMBOL),
    T201(CHIPSET.T201),
    TEST(CHIPSET.TEST),
    NDIS(CHIPSET.NDIS),
    CENTRINO2200(CHIPSET.CENTRINO2200),
    CENTRINO2915(CHIPSET.CENTRINO2915),
    CENTRINO3945(CHIPSET.CENTRINO3945),
    T301(CHIPSET.T301),
    ELP(CHIPSET.ELP),
    CENTRINO4965(CHIPSET.CENTRINO4965);

    private final int id;

    private ChipSet(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * An id that no constant carries gives UNKNOWN.
     */
    public static ChipSet fromId(int id) {
        for (ChipSet each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        return UNKNOWN;
    }
}
