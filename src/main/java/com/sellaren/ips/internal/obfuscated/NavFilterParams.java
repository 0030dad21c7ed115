package com.sellaren.ips.internal.obfuscated;

/**
 * Parameters used by the {@link NavFilter} implementations.
 */
public interface NavFilterParams extends SensorParams, StepDetectorSettings {

    /** Length of one step in metres. */
    double getStepLength();
}
