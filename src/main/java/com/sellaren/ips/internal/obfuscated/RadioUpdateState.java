package com.sellaren.ips.internal.obfuscated;

/**
 * Describes the different events that can occur during the processing of a new positioning result.
 */
public enum RadioUpdateState {
    STANDARD_UPDATE(false),
    LOCAL_REINIT(true),
    FLOOR_REINIT(true),
    GLOBAL_REINIT(true),
    NO_UPDATE_RADIO_TYPE_NOT_IN_MAP(false),
    NO_UPDATE(false),
    NO_UPDATE_HEALTHSTATE(false),
    NO_UPDATE_FEW_RADIO(false),
    NO_UPDATE_FEW_RADIO_REINIT(false),
    NO_UPDATE_NO_RADIO(false),
    SCAN_NOT_INFORMATIVE_RELATIVE_GRID(false);

    private final boolean reinitializes;

    /**
     * True only for the three REINIT states, which reinitialise the position; all other states,
     * including NO_UPDATE_FEW_RADIO_REINIT, are false.
     */
    RadioUpdateState(boolean reinitializes) {
        this.reinitializes = reinitializes;
    }

    public boolean isReinit() {
        return this.reinitializes;
    }
}
