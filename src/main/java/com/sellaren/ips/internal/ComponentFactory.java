/*
 * Builds one SensorManagerImpl from Android-backed parts, choosing implementations by the device's
 * SDK level. The lifecycle listener, sensor session, sensor controller, position source, settings,
 * OS tag, clock and data logger all go into a SensorController2. That controller, a BLE scanner
 * and a timer are then wrapped as the returned facade. Each call to create builds a new object
 * graph, apart from the logger, which comes from DataLoggerAndroid.getInstance().
 */
package com.sellaren.ips.internal;

import android.content.Context;
import android.os.Build;

import com.sellaren.ips.internal.obfuscated.ListenerHolder;
import com.sellaren.ips.internal.obfuscated.ScopedListener;
import com.sellaren.ips.internal.obfuscated.DeviceOs;
import com.sellaren.ips.internal.obfuscated.SensorController;
import com.sellaren.ips.internal.obfuscated.SensorSession;
import com.sellaren.ips.internal.obfuscated.LifecycleListener;
import com.sellaren.ips.internal.obfuscated.RawSensorProcessor;
import com.sellaren.ips.internal.obfuscated.SensorManagerFacade;
import com.sellaren.ips.internal.obfuscated.ExtendedSensorData;
import com.sellaren.ips.internal.obfuscated.NoOpLifecycleListener;
import com.sellaren.ips.internal.obfuscated.SensorValues;
import com.sellaren.ips.internal.obfuscated.PositionSource;
import com.sellaren.ips.internal.obfuscated.SystemSensorTime;
import kotlin.jvm.internal.Intrinsics;
import com.sellaren.ips.internal.obfuscated.ActionTimer;
import com.sellaren.ips.internal.obfuscated.SensorController2;
import com.sellaren.ips.internal.obfuscated.SensorManagerImpl;
import com.sellaren.ips.internal.obfuscated.SensorTimeProvider;
import com.sellaren.ips.internal.obfuscated.BeaconDetector;
import com.sellaren.ips.internal.obfuscated.BeaconListener;
import com.sellaren.ips.internal.obfuscated.GeometricVector;
import com.sellaren.ips.internal.obfuscated.GyroBias;
import com.sellaren.ips.internal.obfuscated.PressureSensor;
import com.sellaren.ips.internal.obfuscated.BleScanner;
import com.sellaren.ips.internal.obfuscated.DataLoggerAndroid;
import com.sellaren.ips.internal.obfuscated.AndroidSensorController;
import com.sellaren.ips.internal.obfuscated.PlatformLifecycleListener;
import com.sellaren.ips.internal.obfuscated.SensorSessionFactory;
import com.sellaren.ips.internal.obfuscated.AndroidPositionSource;
import com.sellaren.ips.internal.obfuscated.LegacyBleScanner;

/**
 * Creates the sensor manager components that depend on the Android Context and SDK version.
 */
public final class ComponentFactory {
	private final Context context;

	/**
	 * The same settings object is passed to the session factory as SensorValues and to the
	 * controller as ExtendedSensorData.
	 */
	private final ExtendedSensorData settings;

	
	public ComponentFactory(Context context, ExtendedSensorData settings) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(settings, "settings");
		this.context = context;
		this.settings = settings;
	}

	public final SensorManagerFacade create() {
		LifecycleListener lifecycleListener;
		// On API 28 and above a platform-backed lifecycle listener is used; older devices get a
		// listener that does nothing.
		if (Build.VERSION.SDK_INT >= 28) {
			lifecycleListener = (LifecycleListener)(new PlatformLifecycleListener(this.context));
		} else {
			lifecycleListener = (LifecycleListener)(new NoOpLifecycleListener());
		}

		// The settings are cast to SensorValues, so the object passed in must implement that type
		// or this line throws ClassCastException.
		SensorSession sensorSession = (new SensorSessionFactory(this.context, (SensorValues)this.settings)).create();
		// The raw sensor processor starts with a zero gyro bias.
		SensorController sensorController = (SensorController)(new AndroidSensorController(this.context, new RawSensorProcessor((GeometricVector)GyroBias.Companion.zero())));
		PositionSource positionSource = (PositionSource)(new AndroidPositionSource(this.context));
		ExtendedSensorData sensorSettings = this.settings;
		DeviceOs deviceOs = DeviceOs.ANDROID;
		SensorTimeProvider timeProvider = (SensorTimeProvider)(new SystemSensorTime());
		ScopedListener dataLogger = (ScopedListener)DataLoggerAndroid.getInstance();
		// Throws at once if getInstance() returns null, rather than failing later inside the
		// controller.
		Intrinsics.checkNotNullExpressionValue(dataLogger, "DataLoggerAndroid.getInstance()");
		SensorController2 controller = new SensorController2(sensorSession, sensorController, positionSource, lifecycleListener, sensorSettings, deviceOs, timeProvider, dataLogger);
		ListenerHolder<BeaconListener> scanner;
		// API 26 and above uses BleScanner; older devices use LegacyBleScanner, which is given its
		// own ActionTimer.
		if (Build.VERSION.SDK_INT >= 26) {
			scanner = new BleScanner(this.context);
		} else {
			scanner = new LegacyBleScanner(this.context, (PressureSensor)(new ActionTimer()));
		}

		// The ActionTimer passed here is a new instance, separate from the one given to a legacy
		// scanner.
		return (SensorManagerFacade)(new SensorManagerImpl((SensorManagerFacade)controller, (BeaconDetector)scanner, (PressureSensor)(new ActionTimer())));
	}
}
