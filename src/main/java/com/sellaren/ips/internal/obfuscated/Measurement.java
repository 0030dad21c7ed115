package com.sellaren.ips.internal.obfuscated;

/**
 * A {@link PositionFix} that can be copied with another RSSI.
 */
public interface Measurement extends PositionFix {
    Measurement withRssi(double rssi);

    public static final class MeasurementHelper {

        /**
         * Delegates to the PositionFix default, so measurements share one quality derivation.
         */
        public static SellarenTxPower toMeasurementRecord(Measurement measurement) {
            return PositionFix.PositionFixDefaults.defaultQuality(measurement);
        }

    }
}
