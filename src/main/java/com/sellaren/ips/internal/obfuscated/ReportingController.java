package com.sellaren.ips.internal.obfuscated;

/**
 * Receives start, performance mode, location and application state updates, and registers
 * reporting frequency listeners.
 */
public interface ReportingController {
   void onStart();

   void setPerformanceMode(PerformanceMode performanceMode);

   void addListener(ReportingFrequencyListener listener);

   void onLocationChanged(AvailabilityState locationAvailability, PositionVariability positionVariability);

   void setApplicationState(AppState applicationState);
}
