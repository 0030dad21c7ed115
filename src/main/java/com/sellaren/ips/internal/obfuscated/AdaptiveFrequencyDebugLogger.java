/*
 * Keeps one process-wide, in-memory log of timestamped adaptive-frequency inputs: reporting
 * frequency modes, application states, performance modes and position variability states, each in
 * its own list. Callers reach the shared instance through Companion.getInstance, which reads a
 * Kotlin lazy value. AdaptiveFrequencyDebugLoggerProvider builds that value on first use by
 * returning the instance held in Holder. Each add method pairs its argument with the timestamp the
 * caller gives in an ObjectWithTime, and appends it only while the static enabled flag is true.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.List;

public final class AdaptiveFrequencyDebugLogger {

    /**
     * Shared by every instance and starts false; while it is false, every add call drops its
     * input.
     */
    private static boolean enabled = false;

    public static final Companion Companion = new Companion(null);

    private static final Lazy<AdaptiveFrequencyDebugLogger> lazyInstance;

    /**
     * Entries are appended in call order and are never sorted by timestamp; these are plain
     * ArrayLists with no locking in this class.
     */
    private final List<ObjectWithTime<ReportingFrequencyMode>> frequencyModes = new ArrayList<>();
    private final List<ObjectWithTime<AppState2>> applicationStates = new ArrayList<>();
    private final List<ObjectWithTime<PerformanceMode>> performanceModes = new ArrayList<>();
    private final List<ObjectWithTime<PositionVariability>> positionVariabilityStates = new ArrayList<>();

    private AdaptiveFrequencyDebugLogger() {
    }

    /**
     * The marker argument is ignored; Holder passes null here to build the one shared instance.
     */
    public AdaptiveFrequencyDebugLogger(DefaultConstructorMarker marker) {
        this();
    }

    public void addPerformanceMode(long timeStampMs, PerformanceMode performanceMode) {
        if (enabled) performanceModes.add(new ObjectWithTime<>(timeStampMs, performanceMode));
    }

    public void addPositionVariabilityState(long timeStampMs, PositionVariability positionVariabilityState) {
        if (enabled)
            positionVariabilityStates.add(new ObjectWithTime<>(timeStampMs, positionVariabilityState));
    }

    public void addFrequencyMode(long timeStampMs, ReportingFrequencyMode frequencyMode) {
        if (enabled) frequencyModes.add(new ObjectWithTime<>(timeStampMs, frequencyMode));
    }

    public void addApplicationState(long timeStampMs, AppState2 applicationState) {
        if (enabled) applicationStates.add(new ObjectWithTime<>(timeStampMs, applicationState));
    }

    static {
        // Kotlin's default lazy mode synchronizes the first getValue, so the provider runs once
        // and its result is cached for every later getInstance call.
        lazyInstance = LazyKt.lazy(AdaptiveFrequencyDebugLoggerProvider.INSTANCE);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AdaptiveFrequencyDebugLogger getInstance() {
            return lazyInstance.getValue();
        }
    }

    /**
     * Holder's static logger is created when Holder is first touched, which happens inside the
     * provider, so the instance is built on the first getInstance call rather than when this class
     * loads.
     */
    static final class Holder {

        public static final Holder INSTANCE = new Holder();

        private static final AdaptiveFrequencyDebugLogger logger = new AdaptiveFrequencyDebugLogger(null);

        private Holder() {
        }

        public final AdaptiveFrequencyDebugLogger getLogger() {
            return logger;
        }
    }
}
