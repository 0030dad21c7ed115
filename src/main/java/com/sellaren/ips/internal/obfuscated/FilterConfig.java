/*
 * Thresholds and limits that BaseLocationEstimator reads for its counters, its sample range check
 * and its failure fallback.
 */
package com.sellaren.ips.internal.obfuscated;

public interface FilterConfig {

    boolean isReinitEnabled();

    int getIdleLimit();

    int getUpdateCountThreshold();

    int getExtendedUpdateThreshold();

    double getLowerSignalThreshold();

    double getUpperSignalThreshold();

    int getUnstableLimit();

    int getFailureLimit();

}
