/*
 * Contract for taking motion sensor headings, navigation filter estimates and availability
 * changes, and publishing a heading estimate to registered listeners; HeadingSwitcher implements
 * it.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingProvider {
    void addListener(MotionSensorHeadingListener motionSensorHeadingListener);

    void onAvailabilityChanged(AvailabilityState availabilityState);

    void onNavFilterEstimate(NavHeadingEstimate navHeadingEstimate);

    void removeListener(MotionSensorHeadingListener motionSensorHeadingListener);

    void updateMotionHeading(double d);
}
