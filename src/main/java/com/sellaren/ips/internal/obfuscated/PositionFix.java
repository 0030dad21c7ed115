/*
 * Fix contract with a beacon type, an activity flag and a transmit power, plus a helper that
 * returns UNDEFINED power.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PositionFix extends AccuracyProvider {
    BeaconType getBeaconType();

    boolean isActive();

    SellarenTxPower getTxPower();

    final class PositionFixDefaults {

        public static SellarenTxPower defaultQuality(PositionFix instance) {
            return SellarenTxPower.UNDEFINED;
        }
    }
}
