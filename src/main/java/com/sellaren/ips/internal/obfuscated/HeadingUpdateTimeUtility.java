package com.sellaren.ips.internal.obfuscated;

/**
 * This is a utility class for throttling heading updates based on a configurable time and target
 * heading interval. An update is reported when either of the two is reached.
 */
public class HeadingUpdateTimeUtility {
    private final SensorParams para;
    private double lastReportHeading;
    private long lastReportTime;



    public boolean shouldReport(double heading, long currentTimeNanos) {


        // The absolute value tolerates time going backwards.
        final double dt = Math.abs(currentTimeNanos - this.lastReportTime) * 1.e-9; // to sec

        double dh = ArrayFilters.wrapAngle(heading - this.lastReportHeading);
        dh = Math.abs(dh);

        // A report fires when either the interval or the heading change is reached.
        boolean shouldStore = (dt >= para.getMinUpdateIntervalSec() || dh >= para.getMinHeadingChangeRad());
        if (shouldStore) {
            this.lastReportTime = currentTimeNanos;
            this.lastReportHeading = heading;
        }
        return shouldStore;
    }

    public String toString() {
        return "HeadingUpdateTimeUtility{" +
        ", lastReportTime=" + lastReportTime + ", lastReportHeading=" + lastReportHeading +'}';
    }

    public HeadingUpdateTimeUtility(SensorParams sParams) {
        // The large negative start time makes the first call report.
        this.lastReportTime = -Long.MAX_VALUE;
        this.lastReportHeading = 0.;
        this.para = sParams;
    }

}
