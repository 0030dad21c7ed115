/*
 * Limits that the rejection filters read, plus the mode that the factory switches on.
 */
package com.sellaren.ips.internal.obfuscated;

public interface RejectionSettings {
    double getMaxLevel();

    double getMaxDelta();

    double getMinDelta();

    RejectionMode getRejectionMode();
}
