/*
 * Adapts Android's SensorManager to the SensorFeed interface. Each register-style override
 * attaches a FeedListener to one default sensor (accelerometer, gyroscope, magnetic field or
 * pressure), and a matching override detaches it. The no-argument boolean overrides report whether
 * the device declares that sensor feature. Registrations are kept in a map keyed by sensor and
 * listener, so detaching needs the same pair that was used to attach. An inner adapter repacks
 * each SensorEvent into a SensorFeed.FeedItem and forwards accuracy changes to onRange.
 */
package com.sellaren.ips.internal.obfuscated

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.WindowManager
import com.sellaren.ips.internal.obfuscated.SensorFeed.FeedListener

class AndroidSensorReader(private val context: Context) : SensorFeed {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Keyed by (sensor, listener) so one FeedListener can hold separate registrations on several
     * sensors; the value is the SensorEventListener actually handed to SensorManager, which is
     * needed later to unregister it.
     */
    private val listeners: MutableMap<Pair<Sensor, FeedListener>, SensorEventListener> = mutableMapOf()

    /**
     * Detaches listener from the accelerometer; on a device with no accelerometer nothing happens.
     */
    override fun pause(listener: FeedListener) {
        accelerometer?.let { unregisterSensorListener(it, listener) }
    }

    // Current rotation of the default display.
    override fun size(): Int {
        return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.rotation
    }

    /**
     * Checks the declared package-manager feature, not whether getDefaultSensor returns a sensor.
     */
    override fun isPaused(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
    }

    /**
     * Attaches listener to the accelerometer; returns false when there is no accelerometer or when
     * both registration attempts fail.
     */
    override fun remove(listener: FeedListener, units: Int): Boolean {
        return accelerometer?.let { registerSensorListener(it, listener, units) } ?: false
    }

    /**
     * Same as the accelerometer case, but for the gyroscope.
     */
    override fun offer(listener: FeedListener, units: Int): Boolean {
        return gyroscope?.let { registerSensorListener(it, listener, units) } ?: false
    }

    override fun resume(listener: FeedListener) {
        gyroscope?.let { unregisterSensorListener(it, listener) }
    }

    /**
     * Detaches from the uncalibrated gyroscope; a missing sensor makes this a no-op.
     */
    override fun unregister(listener: FeedListener) {
        uncalibratedGyroscope?.let { unregisterSensorListener(it, listener) }
    }

    override fun isFull(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
    }

    /**
     * Attaches listener to the magnetic field sensor.
     */
    override fun discard(listener: FeedListener, units: Int): Boolean {
        return compass?.let { registerSensorListener(it, listener, units) } ?: false
    }

    override fun isClosed(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
    }

    /**
     * Attaches listener to the pressure sensor.
     */
    override fun contains(listener: FeedListener, units: Int): Boolean {
        return barometer?.let { registerSensorListener(it, listener, units) } ?: false
    }

    override fun clear(listener: FeedListener) {
        compass?.let { unregisterSensorListener(it, listener) }
    }

    override fun isEmpty(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)
    }

    override fun register(listener: FeedListener) {
        barometer?.let { unregisterSensorListener(it, listener) }
    }

    /**
     * Each of these getters queries SensorManager again on every access; each is null when the
     * device lacks that sensor type.
     */
    private val accelerometer: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private val compass: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    private val barometer: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)

    private val gyroscope: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

    private val uncalibratedGyroscope: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)

    private fun registerSensorListener(
        sensor: Sensor,
        listener: FeedListener,
        units: Int
    ): Boolean {
        val sensorListener = SensorListenerAdapter(listener)
        // Registering the same pair again replaces the map entry, and the previous adapter
        // returned by put is unregistered first, so only one adapter per pair delivers events.
        listeners.put(sensor to listener, sensorListener)?.let { sensorManager.unregisterListener(it, sensor) }
        // units is passed as SensorManager's sampling-period argument; if the platform rejects it,
        // registration is retried once at SENSOR_DELAY_GAME, so true may mean the fallback rate.
        var ok = sensorManager.registerListener(sensorListener, sensor, units)
        if (!ok) {
            ok = sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
        return ok
    }

    private fun unregisterSensorListener(
        sensor: Sensor,
        listener: FeedListener
    ) {
        // Lookup and removal use a new Pair, which matches the stored key because Pair equality
        // compares both sensor and listener.
        val sensorListener = listeners[sensor to listener]
        listeners.remove(sensor to listener)
        sensorManager.unregisterListener(sensorListener, sensor)
    }

    private class SensorListenerAdapter constructor(private val listener: FeedListener) :
        SensorEventListener {

        /**
         * Builds one FeedItem per event from its accuracy, sensor type, timestamp and values.
         */
        override fun onSensorChanged(event: SensorEvent) {
            val accuracy = event.accuracy
            val type = event.sensor.type
            val time = event.timestamp
            val values = event.values
            listener.onItem(SensorFeed.FeedItem(accuracy, type, time, values))
        }

        /**
         * Forwards the sensor type rather than the Sensor object.
         */
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            listener.onRange(sensor.type, accuracy)
        }
    }
}
