/*
 * Receives timed gyro-rate updates with their gap, and throttled heading values.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingListener2 {
    void onTimedHeading(long time, double heading, double dt);

    void onHeading(double heading);
}
