/*
 * Keeps one process-wide, in-memory list of PositioningResult values, appended only while the
 * static enabled flag is true. Unlike the other debug loggers shown, it stores each result
 * directly, with no ObjectWithTime timestamp wrapper, in call order. Callers reach the shared
 * instance through Companion.getInstance, whose Kotlin lazy value RadioScanDebugLoggerProvider
 * builds from Holder on first use.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.List;

public final class RadioScanDebugLogger {

    /**
     * Starts false and is shared by all instances; while it is false, addRadioScan drops every
     * result.
     */
    private static boolean enabled = false;

    public static final Companion Companion = new Companion(null);

    private static final Lazy<RadioScanDebugLogger> lazyInstance;

    private final List<PositioningResult> radioScans = new ArrayList<>();

    private RadioScanDebugLogger() {
    }

    public RadioScanDebugLogger(DefaultConstructorMarker marker) {
        this();
    }

    public void addRadioScan(PositioningResult radioScan) {
        // A null radioScan is stored as it is, since nothing here checks it.
        if (enabled) radioScans.add(radioScan);
    }

    static {
        // The provider runs once, on the first getValue; later getInstance calls return the cached
        // logger.
        lazyInstance = LazyKt.lazy(RadioScanDebugLoggerProvider.INSTANCE);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final RadioScanDebugLogger getInstance() {
            return lazyInstance.getValue();
        }
    }

    static final class Holder {

        public static final Holder INSTANCE = new Holder();

        /**
         * Created when Holder is first touched from the provider, not when RadioScanDebugLogger
         * loads.
         */
        private static final RadioScanDebugLogger logger = new RadioScanDebugLogger(null);

        private Holder() {
        }

        public final RadioScanDebugLogger getLogger() {
            return logger;
        }
    }
}
