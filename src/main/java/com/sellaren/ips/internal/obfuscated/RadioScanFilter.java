/*
 * Contract for turning one timestamped radio scan into the list of measurements to use.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface RadioScanFilter {
  List<PositionFix> filter(List<? extends PositionFix> radioScan, long timestamp);
}
