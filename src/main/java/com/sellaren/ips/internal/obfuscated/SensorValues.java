/*
 * Exposes report and sleep lengths for the max, high, medium and low levels, plus a single value,
 * all as doubles.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorValues {
    double getMaxReportLength();

    double getHighReportLength();

    double getMediumReportLength();

    double getLowReportLength();

    double getMaxSleepLength();

    double getHighSleepLength();

    double getMediumSleepLength();

    double getLowSleepLength();

    double getValue();
}
