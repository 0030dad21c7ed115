/*
 * Immutable pair holding the update state reached while processing a positioning result and
 * whether the scan was informative. Both values are fixed at construction and exposed through
 * getters and toString.
 */
package com.sellaren.ips.internal.obfuscated;

public class RadioUpdateResult {
    private final RadioUpdateState state;
    private final boolean scanInformative;

    public RadioUpdateResult(RadioUpdateState state, boolean scanInformative) {
        this.state = state;
        this.scanInformative = scanInformative;
    }

    public RadioUpdateState getRadioUpdateState() {
        return state;
    }

    public boolean isScanInformative() {
        return scanInformative;
    }

    @Override
    public String toString() {
        return "RadioUpdateResult{" + "radioUpdateState=" + state + ", isScanInformative=" + scanInformative + '}';
    }
}
