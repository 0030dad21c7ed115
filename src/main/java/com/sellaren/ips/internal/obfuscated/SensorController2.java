/*
 * Gathers several position inputs behind one facade: bleProvider, motion sensors, a native step
 * counter and an optional Wi-Fi RTT manager. start logs a STARTED record, starts bleProvider,
 * starts or stops the motion sensors to suit the current app state, and subscribes to step
 * detections, which go out to the registered step listeners. stop logs and stops these providers.
 * App-state changes are stored, passed to the state listeners and bleProvider, and re-check the
 * motion sensors only while running. Sample and result listeners are handed to motionSensorManager
 * and bleProvider.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class SensorController2 implements SensorManagerFacade {
    private final SensorSession bleProvider;
    /**
     * Set by start and cleared by stop; it blocks a repeated start and decides whether onEvent
     * re-checks the motion sensors.
     */
    private boolean running;
    /**
     * Last state given to onEvent; FOREGROUND until the first call, and read by updateSensors
     * through getLastEvent.
     */
    private AppState2 applicationState;
    /**
     * Last mode given to addObserver, starting at HIGH_PERFORMANCE.
     */
    private PerformanceMode performanceMode;
    private final List<OutputListener> applicationStateListeners = (List) new ArrayList();
    private boolean wifiRttEnabled;
    private final PositionSource nativeStepCounterProvider;
    private final SensorController motionSensorManager;
    private final LifecycleListener wifiRttManager;
    private final List<Listener2> stepListeners = (List) new ArrayList();
    private final ExtendedSensorData settings;
    private final DeviceOs deviceOs;
    private final SensorTimeProvider sensorTimeProvider;
    private final ScopedListener log;
    /**
     * Set true in the constructor and never changed, so start always installs the step callback
     * and stop always stops the step counter.
     */
    private final boolean nativeStepCounterEnabled;

    /**
     * Adapts native step detections into step-listener notifications; invoke always returns
     * Unit.INSTANCE.
     */
    final class NativeStepsCallback extends Lambda implements Transform {
        public final void onSteps(Magnitudable magnitudable) {
            Intrinsics.checkNotNullParameter(magnitudable, "nativeStepsDetection");
            SensorController2.this.notifyStepListeners(magnitudable);
        }

        @Override
        public Object invoke(Object obj) {
            onSteps((Magnitudable) obj);
            return Unit.INSTANCE;
        }

        NativeStepsCallback() {
            super(1);
        }
    }

    private final void notifyStepListeners(Magnitudable nativeSteps) {
        // Calls listeners in the order they were added; the list accepts duplicates, so a listener
        // added twice is called twice per detection.
        for (Listener2 onUpdate : this.stepListeners) {
            onUpdate.onUpdate(nativeSteps);
        }
    }

    public SensorController2(SensorSession bleProvider, SensorController motionSensorManager, PositionSource nativeStepCounterProvider, LifecycleListener wifiRttManager, ExtendedSensorData settings, DeviceOs deviceOs, SensorTimeProvider sensorTimeProvider, ScopedListener log) {
        Intrinsics.checkNotNullParameter(bleProvider, "bleProvider");
        Intrinsics.checkNotNullParameter(motionSensorManager, "motionSensorManager");
        Intrinsics.checkNotNullParameter(nativeStepCounterProvider, "nativeStepCounterProvider");
        Intrinsics.checkNotNullParameter(wifiRttManager, "wifiRttManager");
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(deviceOs, "deviceOs");
        Intrinsics.checkNotNullParameter(sensorTimeProvider, "sensorTimeProvider");
        Intrinsics.checkNotNullParameter(log, "log");
        this.bleProvider = bleProvider;
        this.motionSensorManager = motionSensorManager;
        this.nativeStepCounterProvider = nativeStepCounterProvider;
        this.wifiRttManager = wifiRttManager;
        this.settings = settings;
        this.deviceOs = deviceOs;
        this.sensorTimeProvider = sensorTimeProvider;
        this.log = log;
        this.nativeStepCounterEnabled = true;
        this.applicationState = AppState2.FOREGROUND;
        this.performanceMode = PerformanceMode.HIGH_PERFORMANCE;
    }

    // Motion sensors keep running in the background only when the settings allow it
    private final void updateSensors(boolean notify) {
        // With notify false nothing changes, so a state change before start leaves the motion
        // sensors as they are.
        if (notify) {
            AppState2 lastEvent = getLastEvent();
            // FOREGROUND and UNDEFINED break to the start call below. For BACKGROUND,
            // settings.isAvailable() true also breaks to start, and false stops the sensors and
            // returns. Any other state returns with no change.
            switch (lastEvent) {
                case FOREGROUND:
                case UNDEFINED:
                    break;
                case BACKGROUND:
                    if (this.settings.isAvailable()) {
                        break;
                    }
                    this.motionSensorManager.stop();
                    return;
                default:
                    return;
            }
            this.motionSensorManager.start();
        }
    }

    @Override
    public void start() {
        // A second start while running does nothing, so STARTED is logged and the callback
        // installed once per start-stop cycle.
        if (!this.running) {
            this.log.onEvent(new AndroidSensorModeRecord(this.sensorTimeProvider.getLogRecordTime(), LifecycleState.STARTED));
            this.bleProvider.start();
            // Passes true directly because running is only set at the end of this block.
            updateSensors(true);
            if (this.nativeStepCounterEnabled) {
                // Each start installs a new callback that sends detections to notifyStepListeners.
                this.nativeStepCounterProvider.setListener((Transform) new NativeStepsCallback());
            }
            if (this.wifiRttEnabled) {
                this.wifiRttManager.onStart();
            }
            this.running = true;
        }
    }

    @Override
    public boolean isActive() {
        return this.bleProvider.isActive();
    }

    @Override
    public boolean isPaused() {
        return this.bleProvider.isPaused();
    }

    @Override
    public void stop() {
        // stop has no running check, so calling it twice logs a second STOPPED record and stops
        // each provider again.
        this.log.onEvent(new AndroidSensorModeRecord(this.sensorTimeProvider.getLogRecordTime(), LifecycleState.STOPPED));
        this.bleProvider.stop();
        this.motionSensorManager.stop();
        if (this.nativeStepCounterEnabled) {
            // The step counter is stopped along with the other providers.
            this.nativeStepCounterProvider.stop();
        }
        if (this.wifiRttEnabled) {
            this.wifiRttManager.onStop();
        }
        // From here, onEvent stores and forwards states but leaves the motion sensors alone until
        // the next start.
        this.running = false;
    }

    @Override
    public void addEventListener(OutputListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Duplicates are kept, so the same listener can receive a state more than once.
        this.applicationStateListeners.add(listener);
    }

    @Override
    public void removeEventListener(OutputListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.applicationStateListeners.remove(listener);
    }

    @Override
    public void addSensorListener(SensorSampleListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.motionSensorManager.addListener(listener);
    }

    @Override
    public void removeSensorListener(SensorSampleListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.motionSensorManager.removeListener(listener);
    }

    @Override
    public void addResultListener(ResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.bleProvider.addCallback(listener);
    }

    @Override
    public void removeResultListener(ResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.bleProvider.removeCallback(listener);
    }

    @Override
    public void addExtendedListener(ExtendedSensorData settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
    }

    @Override
    public void addObserver(PerformanceMode performanceMode) {
        Intrinsics.checkNotNullParameter(performanceMode, "performanceMode");
        // Stored locally and also passed on to bleProvider.
        this.performanceMode = performanceMode;
        this.bleProvider.addObserver(performanceMode);
    }

    @Override
    public void addSensorObserver(Listener2 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.stepListeners.add(listener);
    }

    @Override
    public void removeSensorObserver(Listener2 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.stepListeners.remove(listener);
    }

    @Override
    public AppState2 getLastEvent() {
        return this.applicationState;
    }

    @Override
    public DeviceConfiguration getStatus() {
        // Builds a new snapshot on each call from four motionSensorManager queries, isRunning,
        // isReady, isEnabled and isCalibrated, in that argument order.
        return new DeviceConfiguration(this.deviceOs, isMotionSensorAvailable(), isStepCounterAvailable(), isCompassAvailable(), isMotionSensorReady());
    }

    public final boolean isMotionSensorAvailable() {
        return this.motionSensorManager.isRunning();
    }

    public final boolean isStepCounterAvailable() {
        return this.motionSensorManager.isReady();
    }

    public final boolean isCompassAvailable() {
        return this.motionSensorManager.isEnabled();
    }

    public boolean isMotionSensorReady() {
        return this.motionSensorManager.isCalibrated();
    }

    @Override
    public void onEvent(AppState2 applicationState) {
        Intrinsics.checkNotNullParameter(applicationState, "applicationState");
        // Stored first so that getLastEvent inside updateSensors sees the new state. Listeners and
        // bleProvider hear of it before the motion sensors are re-checked.
        this.applicationState = applicationState;
        for (OutputListener onEvent : this.applicationStateListeners) {
            onEvent.onEvent(applicationState);
        }
        this.bleProvider.onEvent(applicationState);
        // Before start this only records the state; start then applies it through its own
        // updateSensors call.
        updateSensors(this.running);
    }

    @Override
    public void onSample(AvailabilityState locationAvailability, PositionVariability positionVariabilityState) {
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        Intrinsics.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
        // Passed to bleProvider unchanged.
        this.bleProvider.onSample(locationAvailability, positionVariabilityState);
    }
}
