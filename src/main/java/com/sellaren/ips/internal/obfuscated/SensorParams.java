package com.sellaren.ips.internal.obfuscated;

public interface SensorParams {
    boolean isGyroEnabled();

    boolean isHeadingEnabled();

    /**
     * Lower limit for how often heading updates can be reported (in seconds)
     */
    double getMinUpdateIntervalSec();

    /**
     * Change in heading after which an update will be sent (in radians)
     */
    double getMinHeadingChangeRad();

    int getIterationCount();

    double getGyroVariance();

    double getCompassVariance();

}
