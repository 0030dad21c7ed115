/*
 * Routes each kind of sensor and radio input to the matching apply, feed, set or reset method of
 * the current positioning session. The session is looked up through the getter on every callback,
 * so input goes to whichever session is current at that moment. Input that arrives while there is
 * none is dropped without error or buffering. Parameter null checks run before the lookup, so a
 * null sample throws even when no session exists.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class MapSensorDelegate implements SensorEventListener2 {

    /**
     * The session itself is not cached, which keeps a replaced session from receiving later input.
     */
    private final Callback<PositioningSession> singleMapManagerGetter;

    public MapSensorDelegate(Callback<? extends PositioningSession> singleMapManagerGetter) {
        Intrinsics.checkNotNullParameter(singleMapManagerGetter, "singleMapManagerGetter");
        this.singleMapManagerGetter = (Callback<PositioningSession>) singleMapManagerGetter;
    }

    @Override
    public void onReset() {
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            // A reset reaches only the current session; a session set up later is not reset by
            // this call.
            mapManager.reset();
        }

    }

    @Override
    public void onHeading(double headingDegrees) {
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            // Plain headings carry no time or accuracy, unlike those sent to onTimedHeading.
            mapManager.setHeading(headingDegrees);
        }

    }

    @Override
    public void onTimedHeading(long timestamp, double headingDegrees, double accuracy) {
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            // Timestamp, heading and accuracy are passed on in that order, unchanged.
            mapManager.feedSensorSample(timestamp, headingDegrees, accuracy);
        }

    }

    @Override
    public void onResult(Copyable bleScan) {
        Intrinsics.checkNotNullParameter(bleScan, "bleScan");
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            mapManager.applyBleScan(bleScan);
        }

    }

    @Override
    public void onGyroscopeSample(Locatable gyro) {
        Intrinsics.checkNotNullParameter(gyro, "gyro");
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            mapManager.applyGyro(gyro);
        }

    }

    @Override
    public void onMagneticSample(Trackable mag) {
        Intrinsics.checkNotNullParameter(mag, "mag");
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            mapManager.applyMagnetometer(mag);
        }

    }

    @Override
    public void onMotionSample(ServiceState motionSensorState) {
        Intrinsics.checkNotNullParameter(motionSensorState, "motionSensorState");
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            mapManager.applyMotionState(motionSensorState);
        }

    }

    @Override
    public void onUpdate(Magnitudable nativeStepCount) {
        Intrinsics.checkNotNullParameter(nativeStepCount, "nativeStepCount");
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            // Native step counts go to applyNativeStepCount with no filtering here.
            mapManager.applyNativeStepCount(nativeStepCount);
        }

    }

    @Override
    public void onAccelerationSample(Anchorable acc) {
        Intrinsics.checkNotNullParameter(acc, "acc");
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            mapManager.applyAccelerometer(acc);
        }

    }

    @Override
    public void onPressureSample(TimeStamped pressure) {
        Intrinsics.checkNotNullParameter(pressure, "pressure");
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            mapManager.applyPressure(pressure);
        }

    }

    @Override
    public void onEvent(AppState2 applicationState) {
        Intrinsics.checkNotNullParameter(applicationState, "applicationState");
        PositioningSession mapManager = this.singleMapManagerGetter.invoke();
        if (mapManager != null) {
            // Application state changes reach the session like any other sample and are likewise
            // dropped when there is no session.
            mapManager.applyApplicationState(applicationState);
        }

    }
}
