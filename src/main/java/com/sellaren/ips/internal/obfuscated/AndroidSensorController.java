/*
 * Turns raw Android motion-sensor events into calibrated samples for any number of
 * SensorSampleListeners. On start, the one shared SensorEventListener is registered with every
 * sensor the device has. Each event is stamped with a LogRecordTime, written raw to the
 * DataLoggerAndroid singleton, passed through the RawSensorProcessor method for its type and then
 * handed to every listener. isEnabled and isReady depend only on which sensors exist, isCalibrated
 * follows the magnetometer's accuracy reports, and isRunning follows start and stop.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's motion sensors: accelerometer, gyroscope, magnetometer and barometer samples are
 * logged to the data log, calibrated by the {@link RawSensorProcessor} and handed to the listeners.
 */
public final class AndroidSensorController implements SensorController {
    private final SensorManager sensorManager;
    private final RawSensorProcessor processor;
    /**
     * Copy-on-write, so listeners can be added or removed from other threads while the sensor
     * thread iterates, and each loop sees a fixed snapshot.
     */
    private final List<SensorSampleListener> listeners = new CopyOnWriteArrayList<>();
    private final Sensor accelerometer;
    private final Sensor gyroscope;
    private final Sensor magnetometer;
    private final Sensor barometer;
    /**
     * volatile because start and stop write it under the monitor while isRunning reads it without
     * the monitor.
     */
    private volatile boolean running;
    /**
     * Written on the sensor callback thread and read by isCalibrated on other threads. It stays
     * false until the magnetometer first reports its accuracy.
     */
    private volatile boolean magnetometerCalibrated;

    private final SensorEventListener eventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // One time stamp per event, so the logged raw record and its calibrated sample carry
            // the same log time.
            LogRecordTime time = new LogRecordTime();
            DataLoggerAndroid logger = DataLoggerAndroid.getInstance();
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    AndroidAccelerometerMeasurement raw = new AndroidAccelerometerMeasurement(time, event.timestamp, event.values[0], event.values[1], event.values[2]);
                    // The raw reading is logged before calibration, so the log keeps the sensor
                    // values as delivered.
                    logger.log(raw);
                    Anchorable sample = processor.calibrateAccelerometer(raw);
                    for (SensorSampleListener listener : listeners) {
                        listener.onAccelerationSample(sample);
                    }
                    break;
                }
                case Sensor.TYPE_GYROSCOPE: {
                    AndroidGyroMeasurement raw = new AndroidGyroMeasurement(time, event.timestamp, event.values[0], event.values[1], event.values[2]);
                    logger.log(raw);
                    Locatable sample = processor.calibrateGyro(raw);
                    for (SensorSampleListener listener : listeners) {
                        listener.onGyroscopeSample(sample);
                    }
                    break;
                }
                case Sensor.TYPE_MAGNETIC_FIELD: {
                    AndroidMagnetometerMeasurement raw = new AndroidMagnetometerMeasurement(time, event.timestamp, event.values[0], event.values[1], event.values[2]);
                    logger.log(raw);
                    Trackable sample = processor.calibrateMagnetometer(raw);
                    for (SensorSampleListener listener : listeners) {
                        listener.onMagneticSample(sample);
                    }
                    break;
                }
                case Sensor.TYPE_PRESSURE: {
                    AndroidPressureMeasurement raw = new AndroidPressureMeasurement(time, event.timestamp, event.values[0]);
                    logger.log(raw);
                    TimeStamped sample = processor.calibratePressure(raw);
                    for (SensorSampleListener listener : listeners) {
                        listener.onPressureSample(sample);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // MEDIUM or HIGH counts as calibrated. LOW or UNRELIABLE clears the flag again, so
                // the value can change back and forth.
                magnetometerCalibrated = accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
            }
        }
    };

    public AndroidSensorController(Context context, RawSensorProcessor processor) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.processor = processor;
        this.accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        this.gyroscope = sensor(Sensor.TYPE_GYROSCOPE);
        this.magnetometer = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.barometer = sensor(Sensor.TYPE_PRESSURE);
    }

    private Sensor sensor(int type) {
        // Without a SensorManager every sensor stays null, so the controller reports itself not
        // enabled and start does nothing.
        return sensorManager != null ? sensorManager.getDefaultSensor(type) : null;
    }

    /** Whether the magnetometer reports at least medium accuracy. */
    @Override
    public boolean isCalibrated() {
        return magnetometerCalibrated;
    }

    /** Whether the device has an accelerometer, the least the motion sensing needs. */
    @Override
    public boolean isEnabled() {
        return accelerometer != null;
    }

    /** Whether the device has both an accelerometer and a gyroscope. */
    @Override
    public boolean isReady() {
        return accelerometer != null && gyroscope != null;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void addListener(SensorSampleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(SensorSampleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized void start() {
        // A second start is a no-op. Without a SensorManager nothing can be registered, so running
        // stays false.
        if (running || sensorManager == null) {
            return;
        }
        // Missing sensors are skipped, so a device with only an accelerometer still runs and
        // delivers only acceleration samples. SENSOR_DELAY_GAME is a rate hint, and the real rate
        // depends on the device.
        for (Sensor sensor : new Sensor[]{accelerometer, gyroscope, magnetometer, barometer}) {
            if (sensor != null) {
                sensorManager.registerListener(eventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        running = true;
    }

    @Override
    public synchronized void stop() {
        if (!running) {
            return;
        }
        // Removes the shared listener from all sensors in one call.
        sensorManager.unregisterListener(eventListener);
        running = false;
    }
}
