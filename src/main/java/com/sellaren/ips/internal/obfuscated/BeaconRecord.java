/*
 * Immutable value of one advertised beacon identity. Its toString uses the runtime class name, so
 * a subclass prints under its own name.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The identity an iBeacon advertises: proximity UUID, major, minor and the calibrated tx power
 * (RSSI at 1 m).
 */
public class BeaconRecord {
    private final Uuid proximityUuid;
    private final int major;
    private final int minor;
    private final int txPower;

    /**
     * Values are stored as given with no range check, so major and minor are not limited to
     * 0..65535 here and txPower may be any int.
     */
    public BeaconRecord(Uuid proximityUuid, int major, int minor, int txPower) {
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
    }

    public final Uuid getProximityUuid() {
        return proximityUuid;
    }

    public final int getMajor() {
        return major;
    }

    public final int getMinor() {
        return minor;
    }

    public final int getTxPower() {
        return txPower;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(proximityUuid=" + proximityUuid + ", major=" + major + ", minor=" + minor + ", txPower=" + txPower + ")";
    }
}
