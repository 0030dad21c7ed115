/*
 * Immutable holder of one reading as BatteryInfoReader builds it. The percentage is -1 when the
 * level or scale was missing, and status and health are upper-case names, with UNKNOWN for
 * unmapped codes.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Battery state at one moment: charge in percent, charging status and health.
 */
public final class BatteryInfo {
    private final int percentage;
    private final String status;
    private final String health;

    public BatteryInfo(int percentage, String status, String health) {
        this.percentage = percentage;
        this.status = status;
        this.health = health;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getStatus() {
        return status;
    }

    public String getHealth() {
        return health;
    }
}
