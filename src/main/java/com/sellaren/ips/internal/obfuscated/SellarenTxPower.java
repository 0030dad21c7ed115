/*
 * Transmit power levels keyed by a numeric wire code from 0 to 12, plus UNDEFINED at -1. fromCode
 * and fromName scan the constants in declaration order and return the first match, or UNDEFINED
 * when none matches.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Enum to describe TxPower:
 * UNDEFINED, -21, -18, -15, -12, -9, -6, -3, 0, 1, 2, 3, 4, 5 dBm.
 */
public enum SellarenTxPower {
    UNDEFINED("UNDEFINED", -1),
    TX_POWER_MINUS_21_DBM("TX_POWER_MINUS_21_DBM", 0),
    TX_POWER_MINUS_18_DBM("TX_POWER_MINUS_18_DBM", 1),
    TX_POWER_MINUS_15_DBM("TX_POWER_MINUS_15_DBM", 2),
    TX_POWER_MINUS_12_DBM("TX_POWER_MINUS_12_DBM", 3),
    TX_POWER_MINUS_9_DBM("TX_POWER_MINUS_9_DBM", 4),
    TX_POWER_MINUS_6_DBM("TX_POWER_MINUS_6_DBM", 5),
    TX_POWER_MINUS_3_DBM("TX_POWER_MINUS_3_DBM", 6),
    TX_POWER_0_DBM("", 7),
    TX_POWER_1_DBM("", 8),
    TX_POWER_2_DBM("", 9),
    TX_POWER_3_DBM("", 10),
    TX_POWER_4_DBM("", 11),
    TX_POWER_5_DBM("", 12);

    private String name;
    private int code;

    SellarenTxPower(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * SellarenMessageDataParser passes values masked to 0..255, so only codes 0 to 12 resolve to a
     * level.
     */
    public static SellarenTxPower fromCode(int code) {
        for (SellarenTxPower type : values()) {
            if (type.getCode() == code)
                return type;
        }
        return UNDEFINED;
    }

    /**
     * Case is ignored; a null name matches nothing and yields UNDEFINED, and when two constants
     * share a name the one declared first wins.
     */
    public static SellarenTxPower fromName(String name) {
        for (SellarenTxPower type : values()) {
            if (type.getName().equalsIgnoreCase(name))
                return type;
        }
        return UNDEFINED;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
