/*
 * Streams phone motion and pressure sensor readings into a native sensor supplier. Construction
 * creates the native peer; start registers five sensor types on a background handler thread and
 * stop tears it down, both guarded by the started flag. Each event updates a latest-value array,
 * and once every detected inertial sensor has reported, each event from the single primary sensor
 * pushes all four arrays in one native call. Pressure bypasses this and is sent at once with a
 * derived altitude, and timestamps go to native code as wall-clock seconds.
 */
package com.brabevel.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.util.CppSharedPtr;

import java.util.HashSet;
import java.util.Set;

/**
 * This class supplies the sensor data from the IMU sensors of the phone to the
 * native layer.
 */
public class SensorDataSupplierImpl implements SensorEventListener
{

    private final Context context;
    private SensorManager sensorManager;
    private Handler handler;
    private HandlerThread sensorThread;
    private final CppSharedPtr cppPtr;
    private CppSharedPtr nativeSupplier;
    /**
     * Latest readings per sensor, null until that sensor first reports; sensors absent from the
     * device leave theirs null for good, and null is what native code then receives.
     */
    private float accelerometerValues[];
    private float magneticFieldValues[];
    private float rotationVectorValues[];
    private float gyroscopeValues[];
    /**
     * Offset from the elapsed-realtime clock to Unix time in seconds, captured once at
     * construction. Example: a wall clock of 1000.0 s and elapsed realtime of 200.0 s give 800.0,
     * so an event stamped 205000000000 ns maps to 1005.0 s.
     */
    private double timeOffset = System.currentTimeMillis() * 0.001 - SystemClock.elapsedRealtimeNanos() * 1e-9;
    private boolean started = false;
    private Set<Integer> availableSensors = new HashSet<>();
    /**
     * Sensor whose events trigger the combined inertial push; chosen in detectAvailableSensors,
     * and left as the accelerometer when none of the checked sensors is found.
     */
    private int primarySensorType = Sensor.TYPE_ACCELEROMETER;

    /**
     * The constructor.
     *
     * @param cppPtr A shared pointer to the native object that receives the
     * sensor data.
     * @param context The context used to get the {@link SensorManager} instance.
     */
    public SensorDataSupplierImpl(CppSharedPtr cppPtr, Context context)
    {
        Plog.v("SensorDataSupplier: Constructing...");
        this.cppPtr = cppPtr;
        this.context = context;
        // Keeps the handle returned by the native side for the native peer, which is given this
        // object as its listener.
        nativeSupplier = createAndSetNativeSensorDataSupplier0(cppPtr, this);
        Plog.v("SensorDataSupplier: Constructed.");
    }

    /**
     * Starts the supplier: registers the sensor listeners on a background
     * handler thread.
     */
    public synchronized void start()
    {
        if (started)
        {
            Plog.v("Sensor Data Supplier is already started.");
            return;
        }

        // A fresh HandlerThread and Handler are made on every start, because stop quits the
        // previous thread and a quit looper cannot be restarted.
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

        sensorThread = new HandlerThread("Sensor thread", Process.THREAD_PRIORITY_BACKGROUND);
        sensorThread.start();
        handler = new Handler(sensorThread.getLooper());

        registerSensors();

        started = true;
    }

    /**
     * Stops the supplier and unregisters the sensor listeners.
     */
    public synchronized void stop()
    {
        if (!started)
        {
            Plog.v("Sensor Data Supplier is already stopped.");
            return;
        }

        if (sensorManager != null)
        {
            // Pending callbacks are dropped and the looper quits after delivering anything already
            // due, then the sensor listeners are removed.
            handler.removeCallbacksAndMessages(null);
            sensorThread.quitSafely();

            unregisterSensors();

        }

        started = false;
    }

    private void registerSensors()
    {
        detectAvailableSensors();
        // A missing accelerometer or gyroscope is only logged, and registration still proceeds for
        // whatever sensors exist. Each sensor asks for a 20000 µs period, about 50 readings per
        // second.
        if (!availableSensors.contains(Sensor.TYPE_ACCELEROMETER) || !availableSensors.contains(Sensor.TYPE_GYROSCOPE))
        {
            Plog.e("Some critical sensors are not available on this device - positioning accuracy will be low");
        }

        // Sampling period in microseconds
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 20000, handler);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), 20000, handler);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), 20000, handler);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), 20000, handler);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR), 20000, handler);
    }

    private void unregisterSensors()
    {
        if (sensorManager == null)
        {
            return;
        }

        sensorManager.unregisterListener(this);
    }

    private void detectAvailableSensors()
    {
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null)
        {
            availableSensors.add(Sensor.TYPE_GAME_ROTATION_VECTOR);
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null)
        {
            availableSensors.add(Sensor.TYPE_GYROSCOPE);
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null)
        {
            availableSensors.add(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null)
        {
            availableSensors.add(Sensor.TYPE_MAGNETIC_FIELD);
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null)
        {
            availableSensors.add(Sensor.TYPE_PRESSURE);
        }

        // Priority is game rotation vector, then gyroscope, then magnetometer, then accelerometer.
        // Example: a phone with an accelerometer, gyroscope and magnetometer but no game rotation
        // vector gets the gyroscope as primary.
        if (availableSensors.contains(Sensor.TYPE_GAME_ROTATION_VECTOR))
        {
            primarySensorType = Sensor.TYPE_GAME_ROTATION_VECTOR;
        }
        else if (availableSensors.contains(Sensor.TYPE_GYROSCOPE))
        {
            primarySensorType = Sensor.TYPE_GYROSCOPE;
        }
        else if (availableSensors.contains(Sensor.TYPE_MAGNETIC_FIELD))
        {
            primarySensorType = Sensor.TYPE_MAGNETIC_FIELD;
        }
        else if (availableSensors.contains(Sensor.TYPE_ACCELEROMETER))
        {
            primarySensorType = Sensor.TYPE_ACCELEROMETER;
        }
    }

    /**
     * Requires a value only from sensors detected on the device, so a phone lacking a magnetometer
     * becomes ready once each of the other detected sensors has reported once.
     */
    private boolean hasAllInertialData()
    {
        if (availableSensors.contains(Sensor.TYPE_ACCELEROMETER) && accelerometerValues == null)
        {
            return false;
        }
        if (availableSensors.contains(Sensor.TYPE_MAGNETIC_FIELD) && magneticFieldValues == null)
        {
            return false;
        }
        if (availableSensors.contains(Sensor.TYPE_GYROSCOPE) && gyroscopeValues == null)
        {
            return false;
        }
        if (availableSensors.contains(Sensor.TYPE_GAME_ROTATION_VECTOR) && rotationVectorValues == null)
        {
            return false;
        }

        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent)
    {
        final double timestamp = timeOffset + sensorEvent.timestamp * 1e-9;

        if (sensorEvent.sensor.getType() == Sensor.TYPE_PRESSURE)
        {
            // Converts pressure in hPa to altitude in metres against standard sea-level pressure;
            // a reading of 1013.25 hPa gives 0 m, and lower readings give positive heights.
            float altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, sensorEvent.values[0]);
            onAltitudeDataUpdated0(cppPtr, altitude, sensorEvent.values[0], timestamp);
            return;
        }

        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            // Values are copied into new arrays so the stored readings do not share the event's
            // array.
            accelerometerValues = new float[]
            {
                sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]
            };
        }
        else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
        {
            magneticFieldValues = new float[]
            {
                sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]
            };
        }
        else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE)
        {
            gyroscopeValues = new float[]
            {
                sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]
            };
        }
        else if (sensorEvent.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR)
        {
            rotationVectorValues = new float[]
            {
                sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], sensorEvent.values[3]
            };
        }

        // Other sensors only refresh their arrays; the push happens on the primary sensor's
        // events, so output follows that sensor's rate and carries the newest value of each other
        // sensor.
        if (sensorEvent.sensor.getType() == primarySensorType && hasAllInertialData())
        {
            onInertialSensorDataUpdated0(cppPtr, accelerometerValues, magneticFieldValues, gyroscopeValues, rotationVectorValues, timestamp);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /**
     * Tells the caller if it is simulating the data or not.
     *
     * @return Always false for this implementation.
     */
    public boolean isSimulating()
    {
        return false;
    }

    private native CppSharedPtr createAndSetNativeSensorDataSupplier0(CppSharedPtr sharedPtr, SensorDataSupplierImpl listener);

    /**
     * Motion arrays hold three axes and the rotation array holds four components; any array may be
     * null for a sensor the device lacks.
     */
    private native void onInertialSensorDataUpdated0(CppSharedPtr ptr, float[] accelData, float[] magnetic, float[] gyroscope, float[] rotation, double timeInSeconds);

    private native void onAltitudeDataUpdated0(CppSharedPtr ptr, float altitude, float pressure, double timeInSeconds);

}
