/*
 * Chooses a ReportingFrequencyMode from the app state, the performance mode, position variability
 * and how long ago a location was last available, and tells listeners when the choice changes.
 * onStart and each input setter store their value and call applyMode, which asks currentMode for a
 * fresh result and, if it differs from the stored one, stores it, logs a record to the
 * ScopedListener and calls every listener. lastLocationTimeMillis is shared state: onStart resets
 * it, onLocationChanged advances it on AVAILABLE, and isRecentlyLocated compares it against the
 * time provider and the settings value.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReportingFrequencyManager implements ReportingController {
   private final SensorTimeProvider sensorTimeProvider;
   private SensorValues settings;
   private AppState applicationState;
   private PerformanceMode performanceMode;
   private PositionVariability positionVariabilityState;
   private ReportingFrequencyMode reportingFrequencyMode;
   /**
    * Millisecond time of the last AVAILABLE location, or of construction or onStart; starting at
    * the current time makes the manager count as recently located at first, provided the settings
    * window is positive.
    */
   private long lastLocationTimeMillis;
   private final ScopedListener log;
   /**
    * Shared instance; currentMode appends the inputs to it on every evaluation.
    */
   private final AdaptiveFrequencyDebugLogger modeHistory;
   private final ListenerSet<ReportingFrequencyListener> listeners;

   public ReportingFrequencyManager(SensorTimeProvider sensorTimeProvider, SensorValues settings, PerformanceMode performanceMode, AppState applicationState, PositionVariability positionVariabilityState, ReportingFrequencyMode reportingFrequencyMode, ScopedListener log) {
      Intrinsics.checkParameterIsNotNull(sensorTimeProvider, "sensorTimeProvider");
      Intrinsics.checkParameterIsNotNull(settings, "settings");
      Intrinsics.checkParameterIsNotNull(performanceMode, "performanceMode");
      Intrinsics.checkParameterIsNotNull(applicationState, "applicationState");
      Intrinsics.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
      Intrinsics.checkParameterIsNotNull(reportingFrequencyMode, "reportingFrequencyMode");
      Intrinsics.checkParameterIsNotNull(log, "log");

      this.sensorTimeProvider = sensorTimeProvider;
      this.settings = settings;
      this.performanceMode = performanceMode;
      this.applicationState = applicationState;
      this.positionVariabilityState = positionVariabilityState;
      this.reportingFrequencyMode = reportingFrequencyMode;
      this.log = log;
      this.lastLocationTimeMillis = sensorTimeProvider.getTimeMillis();
      this.modeHistory = AdaptiveFrequencyDebugLogger.Companion.getInstance();
      this.listeners = new ListenerSet<>();
   }

   // Bits of defaultsMask select the default value for the matching optional argument.
   public ReportingFrequencyManager(SensorTimeProvider sensorTimeProvider, SensorValues settings, PerformanceMode performanceMode, AppState applicationState, PositionVariability positionVariabilityState, ReportingFrequencyMode reportingFrequencyMode, ScopedListener log, int defaultsMask, DefaultConstructorMarker marker) {
      // Only bits 0x4 through 0x20 are checked, so sensorTimeProvider, settings and log are always
      // taken as passed; for example a mask of 0x24 gives HIGH_PERFORMANCE and MAX and keeps the
      // other arguments.
      this(sensorTimeProvider, settings,
            (defaultsMask & 4) != 0 ? PerformanceMode.HIGH_PERFORMANCE : performanceMode,
            (defaultsMask & 8) != 0 ? AppState.FOREGROUND : applicationState,
            (defaultsMask & 0x10) != 0 ? PositionVariability.UNDEFINED : positionVariabilityState,
            (defaultsMask & 0x20) != 0 ? ReportingFrequencyMode.MAX : reportingFrequencyMode,
            log);
   }

   /**
    * Static accessor that NotifyListeners uses to read the stored mode from the outer instance.
    */
   public static final ReportingFrequencyMode reportingFrequencyModeOf(ReportingFrequencyManager manager) {
      return manager.reportingFrequencyMode;
   }

   /**
    * Rules in priority order: foreground with HIGH_PERFORMANCE gives MAX whatever else holds;
    * otherwise no recent location gives MEDIUM; otherwise variability decides. PENDING_STEADY
    * holds MEDIUM if the mode is already MEDIUM and otherwise gives HIGH, so MEDIUM is entered
    * only through STEADY or a lost location. LOW and UNDEFINED are never returned here.
    */
   private final ReportingFrequencyMode computeMode(AppState applicationState, PerformanceMode performanceMode, ReportingFrequencyMode currentReportingFrequencyMode,
                                                    PositionVariability positionVariabilityState) {
      if (applicationState == AppState.FOREGROUND && performanceMode == PerformanceMode.HIGH_PERFORMANCE) {
         return ReportingFrequencyMode.MAX;
      }
      if (!this.isRecentlyLocated()) {
         return ReportingFrequencyMode.MEDIUM;
      }

      switch (positionVariabilityState) {
         case VARIABLE:
         case UNDEFINED:
            return ReportingFrequencyMode.HIGH;
         case PENDING_STEADY:
            return (currentReportingFrequencyMode == ReportingFrequencyMode.MEDIUM
                    ? ReportingFrequencyMode.MEDIUM
                    : ReportingFrequencyMode.HIGH);
         case STEADY:
            return ReportingFrequencyMode.MEDIUM;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   // The message is built but not output anywhere.
   private final void logMode(ReportingFrequencyMode reportingFrequencyMode) {
      StringBuilder message = new StringBuilder();
      message.append("ReportingFrequencyMode: ");
      message.append(reportingFrequencyMode);
      message.append('\n');
      message.append("positionVariabilityState: ");
      message.append(this.positionVariabilityState);
      message.append('\n');
   }

   private final void applyMode() {
      // Compare and store run under the instance lock; returning early on an unchanged mode means
      // the log record and the listener calls happen only when the mode changes.
      synchronized(this) {
         ReportingFrequencyMode newMode = this.currentMode();
         if (this.reportingFrequencyMode == newMode) {
            return;
         }

         this.reportingFrequencyMode = newMode;
      }

      this.logMode(this.reportingFrequencyMode);
      this.log.onEvent((PositioningEvent)(new AndroidReportingFrequencyModeRecord(this.sensorTimeProvider.getLogRecordTime(), this.reportingFrequencyMode)));
      // Each listener is called with the mode read through reportingFrequencyModeOf at call time.
      this.listeners.forEach((Transform) new NotifyListeners());
   }

   /**
    * True while fewer than settings.getValue() seconds have passed since lastLocationTimeMillis;
    * the strict comparison makes the exact boundary count as not recent.
    */
   private final boolean isRecentlyLocated() {
      // The settings value is scaled by 1000 before it is compared with a millisecond difference.
      // For example, a value of 5 gives a window of 5000 ms.
      return (this.sensorTimeProvider.getTimeMillis() - this.lastLocationTimeMillis) < (this.settings.getValue() * 1000);
   }

   @Override
   public void onStart() {
      // Resetting the location time first means the first mode after start comes from position
      // variability, or MAX in the foreground with HIGH_PERFORMANCE, rather than the not-recent
      // MEDIUM.
      this.lastLocationTimeMillis = this.sensorTimeProvider.getTimeMillis();
      this.applyMode();
   }

   @Override
   public void setPerformanceMode(PerformanceMode performanceMode) {
      Intrinsics.checkParameterIsNotNull(performanceMode, "performanceMode");
      this.performanceMode = performanceMode;
      this.applyMode();
   }

   @Override
   public void addListener(ReportingFrequencyListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      // A listener added here is not told the current mode; it hears only the next change.
      this.listeners.addListener(listener);
   }

   @Override
   public void onLocationChanged(AvailabilityState locationAvailability, PositionVariability positionVariability) {
      Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
      Intrinsics.checkParameterIsNotNull(positionVariability, "positionVariability");
      // Variability is stored on every call, but the location time advances only on AVAILABLE, so
      // a run of other availability values lets the recent-location window run out.
      this.positionVariabilityState = positionVariability;
      if (locationAvailability == AvailabilityState.AVAILABLE) {
         this.lastLocationTimeMillis = this.sensorTimeProvider.getTimeMillis();
      }

      this.applyMode();
   }

   @Override
   public void setApplicationState(AppState applicationState) {
      Intrinsics.checkParameterIsNotNull(applicationState, "applicationState");
      this.applicationState = applicationState;
      this.applyMode();
   }

   /**
    * Computes the mode and also appends to the debug history, each stamped with the current time,
    * the stored mode (still the previous one when applyMode calls this), the app state converted
    * to AppState2 through its label, the performance mode and the variability.
    */
   public final ReportingFrequencyMode currentMode() {
      ReportingFrequencyMode mode = this.computeMode(this.applicationState, this.performanceMode, this.reportingFrequencyMode, this.positionVariabilityState);
      this.modeHistory.addFrequencyMode(this.sensorTimeProvider.getTimeMillis(), this.reportingFrequencyMode);
      this.modeHistory.addApplicationState(this.sensorTimeProvider.getTimeMillis(), AppState2.Companion.fromLabel(this.applicationState.getLabel()));
      this.modeHistory.addPerformanceMode(this.sensorTimeProvider.getTimeMillis(), this.performanceMode);
      this.modeHistory.addPositionVariabilityState(this.sensorTimeProvider.getTimeMillis(), this.positionVariabilityState);
      return mode;
   }

   /**
    * Inner class, so it reaches the outer manager; invoke casts each item to
    * ReportingFrequencyListener, calls it with the stored mode and returns Unit as a Kotlin
    * function must.
    */
   final class NotifyListeners extends Lambda implements Transform {
      NotifyListeners() {
         super(1);
      }

      public final void notifyListener(ReportingFrequencyListener it) {
         Intrinsics.checkParameterIsNotNull(it, "it");
         it.onReportingFrequencyChanged(ReportingFrequencyManager.reportingFrequencyModeOf(ReportingFrequencyManager.this));
      }

      @Override
      public Object invoke(Object item) {
         this.notifyListener((ReportingFrequencyListener)item);
         return Unit.INSTANCE;
      }
   }
}
