/*
 * Forwards the platform step counter to a single callback. setListener stores the callback and
 * registers with the SensorManager. Each sensor event then becomes a step-count measurement
 * carrying the current log time, the event time in nanoseconds and the cumulative count. The
 * registration state is guarded by the object's monitor, so start and stop can be called from any
 * thread. When the device has no step counter, both do nothing.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import kotlin.Unit;

/**
 * The platform step counter: each reading (steps since boot) is sent to the listener as an
 * {@link AndroidStepCounterMeasurement}. Devices without a step counter send nothing.
 */
public final class AndroidPositionSource implements PositionSource {
    private final SensorManager sensorManager;
    private final Sensor stepCounter;
    private Transform<? super Magnitudable, Unit> listener;
    private boolean registered;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The listener is read once into a local, so a concurrent setListener cannot change it
            // between the null check and the call.
            Transform<? super Magnitudable, Unit> current = listener;
            if (current != null) {
                current.invoke(new AndroidStepCounterMeasurement(new LogRecordTime(), event.timestamp, event.values[0]));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public AndroidPositionSource(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.stepCounter = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) : null;
    }

    @Override
    public synchronized void setListener(Transform<? super Magnitudable, Unit> transform) {
        this.listener = transform;
        start();
    }

    /** Starts sending readings to the listener that is set. */
    @Override
    public synchronized void start() {
        // registered keeps repeated starts from registering twice. It stores the result of
        // registerListener, so a refused registration is tried again on the next start.
        if (!registered && stepCounter != null) {
            registered = sensorManager.registerListener(sensorListener, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /** Stops sending readings; a later setListener or start sends them again. */
    @Override
    public synchronized void stop() {
        if (registered) {
            sensorManager.unregisterListener(sensorListener, stepCounter);
            registered = false;
        }
    }
}
