/*
 * Callback that receives a ReportingFrequencyMode when the reporting frequency changes.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ReportingFrequencyListener {
   void onReportingFrequencyChanged(ReportingFrequencyMode mode);
}
