/*
 * Forwards the output of at most one of two engines, chosen by the EngineState mode. The nav
 * filter listener is honoured in IPS_NORMAL and IPS_PENDING_NATIVE, and the Android listener only
 * in NATIVE. Nav availability drives the switching in every mode: NotAvailable arms a delayed
 * fallback that starts the Android engine after locationTimeoutMs if the mode is still pending,
 * and Available stops the Android engine and returns to IPS_NORMAL. Mode changes happen inside
 * blocks synchronized on the engine, and each one is logged through EngineState.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.internal.obfuscated.Disposable2;
import com.sellaren.ips.internal.obfuscated.ScopedListener;
import com.sellaren.ips.internal.obfuscated.SingleLocationCallbacks;
import com.sellaren.ips.internal.obfuscated.MultiLocationCallbacks;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.PositioningListener;
import com.sellaren.ips.internal.obfuscated.PositioningMode;
import com.sellaren.ips.internal.obfuscated.AndroidCompositePositioningStateRecord;
import com.sellaren.ips.internal.obfuscated.LogRecordTime;
import com.sellaren.ips.internal.obfuscated.PositioningEvent;
import com.sellaren.ips.internal.obfuscated.ZoneDetectionData;
import com.sellaren.ips.internal.obfuscated.ZoneDetector;
import kotlin.Unit;
import com.sellaren.ips.internal.obfuscated.Callback;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A positioning engine combining an Android positioning engine and a nav filter positioning engine. While the
 * nav filter engine reports no location availability, the combined engine switches to the Android engine after a
 * delay. As soon as the nav filter engine reports locations as available again, it is switched back.
 *
 * @param navFilterPositioningEngine A nav filter positioning engine to be used under normal conditions.
 * @param androidPositioningEngine   An Android positioning engine to be used in case the nav filter engine
 *                                   isn't providing locations.
 * @param mainThreadHandler          A `MainThreadHandler` instance.
 * @param zoneDetectionManager       A `ZoneDetector` instance to perform zone detection based on incoming locations.
 * @param dataLogger                 A `ScopedListener` instance to record state changes.
 */
public final class CombinedPositioningEngine extends BasePositioningApi {
    public static final Companion Companion;
    /**
     * Delay in ms (5000) between losing nav availability and falling back to Android. It is
     * static, so every instance shares it.
     */
    private static long locationTimeoutMs;
    private final MultiLocationCallbacks navFilterEngine;
    private final SingleLocationCallbacks androidEngine;
    private final ZoneDetector zoneDetectionManager;
    /**
     * Current mode, read by both listeners to decide whose output is forwarded.
     */
    private EngineState state;
    /**
     * Listener registrations made in start, disposed in stop.
     */
    private final List<Disposable2> subscriptions;
    private final PositioningListener navListener;
    private final PositioningListener androidListener;

    static {
        locationTimeoutMs = 5000L;
        Companion = new Companion(null);
    }

    public CombinedPositioningEngine(final MultiLocationCallbacks navFilterPositioningEngine, final SingleLocationCallbacks androidPositioningEngine, final MainThreadHandler mainThreadHandler, final ZoneDetector zoneDetectionManager, final ScopedListener dataLogger) {
        super(mainThreadHandler);
        this.navFilterEngine = navFilterPositioningEngine;
        this.androidEngine = androidPositioningEngine;
        this.zoneDetectionManager = zoneDetectionManager;
        this.state = new EngineState(dataLogger);
        this.subscriptions = new ArrayList<Disposable2>();
        this.navListener = (PositioningListener)new PositioningListener() {
            @Override
            public void onHeading(final Heading heading) {
                Intrinsics.checkNotNullParameter(heading, "heading");
                if (CombinedPositioningEngine.this.state.isIpsActive()) {
                    CombinedPositioningEngine.this.setHeading(heading);
                }
            }

            @Override
            public void onLocation(final Location location) {
                Intrinsics.checkNotNullParameter(location, "location");
                // The pending mode still counts as IPS, so nav fixes keep flowing during the
                // timeout window before the fallback.
                if (CombinedPositioningEngine.this.state.isIpsActive()) {
                    CombinedPositioningEngine.this.setLocationSource(location.getSource());
                    // Availability is read from the nav engine itself, so it matches the engine
                    // that produced this fix.
                    CombinedPositioningEngine.this.setLocationAvailability(CombinedPositioningEngine.this.navFilterEngine.getLocationAvailability());
                    CombinedPositioningEngine.this.setLocation(location);
                }
            }

            @Override
            public void onLocationAvailability(final LocationAvailability locationAvailability) {
                Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
                if (CombinedPositioningEngine.this.state.isIpsActive()) {
                    CombinedPositioningEngine.this.setLocationAvailability(locationAvailability);
                    CombinedPositioningEngine.this.zoneDetectionManager.setLocationAvailability(locationAvailability);
                }
                // Runs in every mode, because nav availability is what drives switching. In
                // NATIVE, an Available report stops the Android engine and sets IPS_NORMAL; in
                // IPS_NORMAL, NotAvailable arms the fallback. Other values change nothing.
                switch (locationAvailability) {
                    case NotAvailable: {
                        CombinedPositioningEngine.this.scheduleNativeFallback();
                        break;
                    }
                    case Available: {
                        CombinedPositioningEngine.this.switchToIps();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            @Override
            public void onLocationSource(final LocationSource locationSource) {
                Intrinsics.checkNotNullParameter(locationSource, "locationSource");
                if (CombinedPositioningEngine.this.state.isIpsActive()) {
                    CombinedPositioningEngine.this.setLocationSource(locationSource);
                }
            }

            @Override
            public void onZoneDetection(final ZoneDetectionData zoneDetectionData) {
                Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
                if (CombinedPositioningEngine.this.state.isIpsActive()) {
                    CombinedPositioningEngine.this.zoneDetectionManager.detectZones(zoneDetectionData);
                }
            }
        };
        // Mirrors navListener but forwards only in NATIVE. Its availability reports update output
        // and zone detection but never cause a switch.
        this.androidListener = (PositioningListener)new PositioningListener() {
            @Override
            public void onHeading(final Heading heading) {
                Intrinsics.checkNotNullParameter(heading, "heading");
                if (CombinedPositioningEngine.this.state.isNative()) {
                    CombinedPositioningEngine.this.setHeading(heading);
                }
            }

            @Override
            public void onLocation(final Location location) {
                Intrinsics.checkNotNullParameter(location, "location");
                if (CombinedPositioningEngine.this.state.isNative()) {
                    CombinedPositioningEngine.this.setLocationSource(location.getSource());
                    CombinedPositioningEngine.this.setLocationAvailability(CombinedPositioningEngine.this.androidEngine.getLocationAvailability());
                    CombinedPositioningEngine.this.setLocation(location);
                }
            }

            @Override
            public void onLocationAvailability(final LocationAvailability locationAvailability) {
                Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
                if (CombinedPositioningEngine.this.state.isNative()) {
                    CombinedPositioningEngine.this.setLocationAvailability(locationAvailability);
                    CombinedPositioningEngine.this.zoneDetectionManager.setLocationAvailability(locationAvailability);
                }
            }

            @Override
            public void onLocationSource(final LocationSource locationSource) {
                Intrinsics.checkNotNullParameter(locationSource, "locationSource");
                if (CombinedPositioningEngine.this.state.isNative()) {
                    CombinedPositioningEngine.this.setLocationSource(locationSource);
                }
            }

            @Override
            public void onZoneDetection(final ZoneDetectionData zoneDetectionData) {
                Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
                if (CombinedPositioningEngine.this.state.isNative()) {
                    CombinedPositioningEngine.this.zoneDetectionManager.detectZones(zoneDetectionData);
                }
            }
        };
    }

    /**
     * Stops the Android engine only if it was in use, then settles on IPS_NORMAL. From
     * IPS_PENDING_NATIVE it only changes the mode, which turns the queued fallback into a no-op.
     */
    private final void switchToIps() {
        synchronized (this) {
            if (this.state.isNative()) {
                this.androidEngine.stop();
            }
            if (this.state.isNotIpsNormal()) {
                this.state.setIpsNormal();
            }
        }
    }

    /**
     * Arms the fallback only once. In NATIVE, or when already pending, it does nothing, so
     * repeated NotAvailable reports neither queue extra callbacks nor restart the timer.
     */
    private final void scheduleNativeFallback() {
        synchronized (this) {
            if (!this.state.isNativeOrPending()) {
                this.state.setPendingNative();
                final class NativeFallback extends Lambda implements Callback {
                    NativeFallback() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        CombinedPositioningEngine.this.switchToNative();
                        return Unit.INSTANCE;
                    }
                }
                this.getMainThreadHandler().postDelayed(locationTimeoutMs, (Callback)new NativeFallback());
            }
        }
    }

    /**
     * Acts only if the mode is still pending when the delay ends. Trace: start at t=0 sets
     * IPS_PENDING_NATIVE; if nav reports Available at t=2000 the mode becomes IPS_NORMAL and this
     * call at t=5000 does nothing. With no such report, it starts the Android engine and sets
     * NATIVE.
     */
    private final void switchToNative() {
        synchronized (this) {
            if (!this.state.isNotPendingNative()) {
                this.androidEngine.start();
                this.state.setNative();
            }
        }
    }

    @Override
    public void start() {
        synchronized (this) {
            // Runs only from STOPPED. The final scheduleNativeFallback is what leaves STOPPED by
            // setting IPS_PENDING_NATIVE, so every start begins in the pending window.
            if (!this.state.isRunning()) {
                this.subscriptions.add(this.navFilterEngine.register(this.navListener));
                this.subscriptions.add(this.androidEngine.register(this.androidListener));
                this.navFilterEngine.start();
                this.zoneDetectionManager.start();
                this.scheduleNativeFallback();
            }
        }
    }

    @Override
    public void stop() {
        synchronized (this) {
            if (!this.state.isStopped()) {
                // STOPPED is set first, so a fallback callback that fires later finds no pending
                // mode and does nothing.
                this.state.setStopped();
                final Iterator<Disposable2> iterator = this.subscriptions.iterator();
                while (iterator.hasNext()) {
                    iterator.next().dispose();
                }
                this.navFilterEngine.stop();
                this.androidEngine.stop();
                this.zoneDetectionManager.stop();
            }
        }
    }

    /**
     * reset, resume and pause reach both engines whatever the mode, so the idle engine receives
     * them too.
     */
    public void reset() {
        this.navFilterEngine.reset();
        this.androidEngine.reset();
    }

    @Override
    public void resume() {
        this.navFilterEngine.resume();
        this.androidEngine.resume();
    }

    @Override
    public void pause() {
        this.navFilterEngine.pause();
        this.androidEngine.pause();
    }

    /**
     * Has no members and exists only as the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Wraps the positioning mode. Each setter logs an AndroidCompositePositioningStateRecord
     * carrying the new mode before assigning it; the predicates only read the mode.
     */
    public static final class EngineState {
        private final ScopedListener dataLogger;
        private PositioningMode state;

        public EngineState(final ScopedListener dataLogger) {
            Intrinsics.checkNotNullParameter(dataLogger, "dataLogger");
            this.dataLogger = dataLogger;
            this.state = PositioningMode.STOPPED;
        }

        public final boolean isIpsActive() {
            return this.state == PositioningMode.IPS_NORMAL || this.state == PositioningMode.IPS_PENDING_NATIVE;
        }

        public final boolean isNative() {
            return this.state == PositioningMode.NATIVE;
        }

        /**
         * True exactly where a new fallback must not be scheduled.
         */
        public final boolean isNativeOrPending() {
            return this.state == PositioningMode.NATIVE || this.state == PositioningMode.IPS_PENDING_NATIVE;
        }

        public final boolean isNotIpsNormal() {
            return this.state != PositioningMode.IPS_NORMAL;
        }

        /**
         * True in every mode except IPS_PENDING_NATIVE, including STOPPED.
         */
        public final boolean isNotPendingNative() {
            return this.state != PositioningMode.IPS_PENDING_NATIVE;
        }

        public final boolean isRunning() {
            return !this.isStopped();
        }

        public final boolean isStopped() {
            return this.state == PositioningMode.STOPPED;
        }

        public final void setIpsNormal() {
            this.dataLogger.onEvent((PositioningEvent)new AndroidCompositePositioningStateRecord(new LogRecordTime(), PositioningMode.IPS_NORMAL));
            this.state = PositioningMode.IPS_NORMAL;
        }

        public final void setNative() {
            this.dataLogger.onEvent((PositioningEvent)new AndroidCompositePositioningStateRecord(new LogRecordTime(), PositioningMode.NATIVE));
            this.state = PositioningMode.NATIVE;
        }

        public final void setPendingNative() {
            this.dataLogger.onEvent((PositioningEvent)new AndroidCompositePositioningStateRecord(new LogRecordTime(), PositioningMode.IPS_PENDING_NATIVE));
            this.state = PositioningMode.IPS_PENDING_NATIVE;
        }

        public final void setStopped() {
            this.dataLogger.onEvent((PositioningEvent)new AndroidCompositePositioningStateRecord(new LogRecordTime(), PositioningMode.STOPPED));
            this.state = PositioningMode.STOPPED;
        }
    }
}
