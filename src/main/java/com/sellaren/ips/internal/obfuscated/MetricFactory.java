/*
 * Supplies the default SignalMetric, a CombinedMetric of sample count and RSSI.
 */
package com.sellaren.ips.internal.obfuscated;

public class MetricFactory {
    public static SignalMetric createDefault() {
        return new CombinedMetric();
    }
}
