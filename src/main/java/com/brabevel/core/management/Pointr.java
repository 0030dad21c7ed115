/*
 * Pointr is the process-wide entry point to a native positioning engine. Pointr.with builds the
 * single instance, and its constructor creates the native core from PointrParams, wraps each
 * native sub-object in a Java manager, and wires in Android pieces such as GPS, BLE scanning and
 * network monitoring. start and stop drive the native core together with crash handling and
 * connectivity. startAsForegroundService also launches PointrService and can hold a CPU wake lock
 * until stopForegroundService releases it. State changes come in through setState as int codes;
 * each change is persisted, can start or stop feature availability, and is delivered to listeners
 * on one background thread.
 */
package com.brabevel.core.management;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.brabevel.ApiLevelChecker;
import com.brabevel.AssetCopier;
import com.brabevel.BleDeviceAdvertiserConfiguration;
import com.brabevel.BleDeviceScannerConfiguration;
import com.brabevel.BleScanManager;
import com.brabevel.CycledLeScanner;
import com.brabevel.FusedGpsLocationProvider;
import com.brabevel.GeofenceEventListener;
import com.brabevel.GeofenceScanCallback;
import com.brabevel.GpsTracker;
import com.brabevel.GraphManager;
import com.brabevel.KeyValueStore;
import com.brabevel.NetworkConnectivityMonitor;
import com.brabevel.NetworkUtils;
import com.brabevel.PermissionRequester;
import com.brabevel.WallManager;
import com.brabevel.core.augmentedreality.ARController;
import com.brabevel.core.augmentedreality.ARControllerImpl;
import com.brabevel.core.configuration.GeofenceManagerConfiguration;
import com.brabevel.core.configuration.InteractionManagerConfiguration;
import com.brabevel.core.connectivity.PTRConnectivityCoordinator;
import com.brabevel.core.crashlogging.CrashHandler;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.db.InternalKeyValueStore;
import com.brabevel.core.feature.FeatureAvailabilityCoordinator;
import com.brabevel.core.graph.impl.GraphManagerImpl;
import com.brabevel.core.interaction.InteractionManager;
import com.brabevel.core.interaction.ble.BluetoothSanityCoordinator;
import com.brabevel.core.interaction.ble.advertiser.BleDeviceAdvertiser;
import com.brabevel.core.interaction.ble.scanner.BleDeviceScanner;
import com.brabevel.core.interaction.impl.InteractionManagerImpl;
import com.brabevel.core.management.interfaces.PointrListener;
import com.brabevel.core.management.internal.GeofenceManagerImpl;
import com.brabevel.core.management.internal.PositionManagerImpl;
import com.brabevel.core.management.models.LicenseKeyMap;
import com.brabevel.core.management.models.PointrEnvironment;
import com.brabevel.core.management.models.PointrParams;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.pathfinding.PathManager;
import com.brabevel.core.pathfinding.PathManagerImpl;
import com.brabevel.core.positioning.internal.LocationDataSupplierImpl;
import com.brabevel.core.sensor.SensorDataSupplierImpl;
import com.brabevel.core.service.PointrService;
import com.brabevel.core.service.PointrServiceParams;
import com.brabevel.core.util.CppSharedPtr;
import com.brabevel.core.util.PTRAdvertiserImpl;
import com.brabevel.core.venue.VenueFacilityManager;
import com.brabevel.core.venue.VenueFacilityManagerImpl;
import com.brabevel.core.wall.impl.WallManagerImpl;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Pointr extends PTRAdvertiserImpl<PointrListener> {
    /**
     * Holds the single instance built by with(); it is null until then, and with() leaves it
     * unchanged once it is set.
     */
    @SuppressLint("StaticFieldLeak")
    static Pointr instance = null;

    /**
     * Created first in the constructor, because every native manager getter below takes it as its
     * argument.
     */
    private final CppSharedPtr cppPointr;
    private final CppSharedPtr cppHandle;

    /**
     * Listener callbacks run on this thread so a slow listener cannot block the thread that changes
     * the state; one thread keeps the updates in the order the state changed.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private final PermissionRequester permissionRequester;
    private final Context context;

    private final PathManager pathManager;
    private final WallManager wallManager;
    private final PositionManager positionManager;
    private final VenueFacilityManager venueFacilityManager;
    private final GraphManager graphManager;
    private final ARController arController;
    private final UserManager userManager;
    private final ConfigurationManager configurationManager;
    private final MapManager mapManager;
    private final LocationSharingManager locationSharingManager;
    private final PoiManager poiManager;
    private final GeofenceManager geofenceManager;
    private final DataManager dataManager;
    private final CrashHandler crashHandler;
    private final PTRConnectivityCoordinator connectivityCoordinator;
    private final InteractionManager interactionManager;
    private final KeyValueStore keyValueStore;
    private final FeatureAvailabilityCoordinator featureAvailabilityCoordinator;
    private final GpsTracker gpsTracker;
    private final GeofenceEventListener locationDataSupplier;
    private final SensorDataSupplierImpl sensorDataSupplier;
    /**
     * Not final: startAsForegroundService assigns a new lock each time it acquires one, and
     * stopForegroundService releases it.
     */
    private PowerManager.WakeLock wakeLock;

    final AppStateManager appStateManager;

    static {
        // Loaded in the static initializer so the native methods are bound before with() can
        // construct the first instance.
        System.loadLibrary("multiplatform");
    }

    /**
     * Each state carries an int code: the stages run from 0 to 4 and the two failures are
     * negative. That code is what setState receives and what applyState stores.
     */
    public enum State {
        OFF                   ( 0),
        CONFIGURING           ( 1),
        VALIDATING            ( 2),
        REGISTERING           ( 3),
        RUNNING               ( 4),
        FAILED_VALIDATION     (-1),
        FAILED_REGISTRATION   (-2);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public int getVal() {
            return code;
        }

        /**
         * Looks the code up in valuesByCode; a code with no matching constant, such as 7, returns
         * null.
         */
        public static State valueOf(int val) {
            return valuesByCode.get(val);
        }

        /**
         * Declared above the static block because static initializers run in textual order; the
         * loop below fills it, for example mapping -2 to FAILED_REGISTRATION.
         */
        private static Map<Integer, State> valuesByCode = new ArrayMap<>();
        static {
            for (State state : State.values()) {
                valuesByCode.put(state.code, state);
            }
        }

        @Override
        public String toString() {
            switch (this) {
                case OFF:                   return "Off";
                case CONFIGURING:           return "Configuring";
                case VALIDATING:            return "Validating";
                case REGISTERING:           return "Registering";
                case RUNNING:               return "Running";
                case FAILED_VALIDATION:     return "Failed Validation";
                case FAILED_REGISTRATION:   return "Failed Registration";
                default:                    return "Unknown";
            }
        }
    }

    /**
     * Starts as OFF, so the gated manager getters return null until setState moves the state
     * elsewhere.
     */
    private State state = State.OFF;

    /**
     * Construction order matters: cppPointr must exist before any native getter is called, and
     * configurationManager and appStateManager must be assigned before the BLE configuration
     * builders and createGeofenceScanner read them further down.
     */
    private Pointr(Context context, PointrParams pointrParams) {
        this.context = context.getApplicationContext();
        cppPointr = createCppPointrObject0(pointrParams);

        crashHandler = new CrashHandler(this.context);

        permissionRequester = new PermissionRequester(this.context);

        // Built early because the geofence manager, the GPS tracker, the location supplier and the
        // three BLE configuration builders all read it.
        configurationManager = new ConfigurationManagerImpl(getCppConfigurationManager0(cppPointr));

        // Must be assigned before createGeofenceScanner is called below, since that method picks
        // foreground or background scan periods from the current app state.
        appStateManager = new AppStateManagerImpl(getAppStateCppManager0(cppPointr), this.context);

        mapManager = new MapManagerImpl(getCppMapManager0(cppPointr));
        locationSharingManager = new LocationSharingManagerImpl(getCppLocationSharingManager0(cppPointr));
        poiManager = new PoiManagerImpl(getCppPoiManager0(cppPointr));
        geofenceManager = new GeofenceManagerImpl(getCppGeofenceManager0(cppPointr), this.context, configurationManager);
        userManager = new UserManagerImpl(getCppUserManager0(cppPointr), this.context);
        dataManager = new DataManagerImpl(getCppDataManager0(cppPointr));
        pathManager = new PathManagerImpl(getCppPathManager0(cppPointr));
        positionManager = new PositionManagerImpl(getCppPositionManager0(cppPointr));
        venueFacilityManager = new VenueFacilityManagerImpl(getCppVenueFacilityManager0(cppPointr));
        wallManager = new WallManagerImpl(getCppWallManager0(cppPointr));
        graphManager = new GraphManagerImpl(getCppGraphManager0(cppPointr));
        arController = new ARControllerImpl(getCppARController0(cppPointr));
        // Created before featureAvailabilityCoordinator, which receives it, and before applyState
        // can first write POINTR_STATE.
        keyValueStore = new InternalKeyValueStore(getCppInternalDataStorage0(cppPointr));
        featureAvailabilityCoordinator = new FeatureAvailabilityCoordinator(getFeatureAvailabilityCoordinator0(cppPointr), this.context,keyValueStore ,permissionRequester );
        gpsTracker = new GpsTracker(configurationManager, appStateManager, new FusedGpsLocationProvider(this.context), featureAvailabilityCoordinator);
        // One BleScanManager is shared by the location data supplier and the device scanner. Its
        // geofence scanner's foreground or background mode is fixed here, from the app state at
        // construction time.
        BleScanManager bleScanManager = new BleScanManager(this.context, createGeofenceScanner(), appStateManager, featureAvailabilityCoordinator);
        locationDataSupplier = new LocationDataSupplierImpl(getCppLocationDataSupplier0(cppPointr), this.context, configurationManager, configurationManager, appStateManager, gpsTracker, bleScanManager);
        sensorDataSupplier = new SensorDataSupplierImpl(getCppSensorDataSupplier0(cppPointr), this.context);
        connectivityCoordinator = new PTRConnectivityCoordinator(getCppNetworkCoordinator0(cppPointr), new NetworkConnectivityMonitor(this.context));

        BleDeviceScanner deviceScanner = new BleDeviceScanner(this.context, bleScanManager, createScannerConfiguration());
        BleDeviceAdvertiser deviceAdvertiser = new BleDeviceAdvertiser(this.context, createAdvertiserConfiguration());
        BluetoothSanityCoordinator bluetoothSanityCoordinator = new BluetoothSanityCoordinator(configurationManager.getGlobalConfiguration().getInteractionManagerConfiguration());

        interactionManager = new InteractionManagerImpl(getCppInteractionManager0(cppPointr), this.context, configurationManager, userManager, featureAvailabilityCoordinator, bluetoothSanityCoordinator, deviceScanner, deviceAdvertiser);

        cppHandle = null;
    }

    public State getState() {
        return state;
    }

    /**
     * Acts only on a real change, so re-applying the current state neither notifies nor writes
     * storage. The field is set before listeners are queued because their tasks read it. Example:
     * VALIDATING to RUNNING stores 4 under POINTR_STATE and starts the feature availability
     * coordinator; a change to OFF stores 0 and stops it; any other target only notifies and
     * stores.
     */
    private void applyState(State pointrState){
        if (state != pointrState) {
            state = pointrState;
            notifyListeners();

            keyValueStore.setLong("POINTR_STATE", pointrState.getVal());
            if (state == State.RUNNING) {
                startFeatureAvailability();
            } else if (state == State.OFF) {
                stopFeatureAvailability();
            }
        }
    }

    @SuppressWarnings("unused")
    private void setState(int val) {
        // Converts the int code to its constant (for example 3 becomes REGISTERING) and applies
        // it.
        State pointrState = State.valueOf(val);
        applyState(pointrState);
    }

    /**
     * Reads the Android advertising UUIDs and the timing and threshold values from the global
     * interaction-manager configuration at the moment the constructor calls it.
     */
    private BleDeviceAdvertiserConfiguration createAdvertiserConfiguration() {
        InteractionManagerConfiguration interactionManagerConfiguration = configurationManager.getGlobalConfiguration().getInteractionManagerConfiguration();

        BleDeviceAdvertiserConfiguration deviceAdvertiserConfiguration = new BleDeviceAdvertiserConfiguration(
                interactionManagerConfiguration.getBluetoothServiceUuidBeacon(),
                interactionManagerConfiguration.getBluetoothServiceUuidServiceAdvertisingAndroid(),
                interactionManagerConfiguration.getBluetoothServiceUuidCharDeviceId(),
                interactionManagerConfiguration.getDeviceAdvertiseDurationAndroid(),
                interactionManagerConfiguration.getDeviceAdvertiseSilenceDurationAndroid(),
                interactionManagerConfiguration.getDeviceAdvertiseSanityCycleThresholdAndroid()
        );

        return deviceAdvertiserConfiguration;
    }

    /**
     * Takes the iOS advertising service UUID where the advertiser takes the Android one, and adds
     * the Android scan timings and the GATT failure counts.
     */
    private BleDeviceScannerConfiguration createScannerConfiguration() {
        InteractionManagerConfiguration interactionManagerConfiguration = configurationManager.getGlobalConfiguration().getInteractionManagerConfiguration();

        BleDeviceScannerConfiguration deviceScannerConfiguration = new BleDeviceScannerConfiguration(
                interactionManagerConfiguration.getBluetoothServiceUuidBeacon(),
                interactionManagerConfiguration.getBluetoothServiceUuidServiceAdvertisingIos(),
                interactionManagerConfiguration.getBluetoothServiceUuidCharDeviceId(),
                interactionManagerConfiguration.getBluetoothServiceUuidCharRssiAtOneMeter(),

                interactionManagerConfiguration.getDeviceScannerScanDurationAndroid(),
                interactionManagerConfiguration.getDeviceScannerSilenceDurationAndroid(),
                interactionManagerConfiguration.getDeviceScannerSanityCycleThresholdAndroid(),
                interactionManagerConfiguration.getGattConnectionReadFailureCount(),
                interactionManagerConfiguration.getGattDiscoveryFailureCount()
        );

        return deviceScannerConfiguration;
    }

    /**
     * Chooses the foreground or background scan and between-scan periods from the geofence
     * configuration; the boolean passed to CycledLeScanner.create is true only in the foreground
     * case.
     */
    private CycledLeScanner createGeofenceScanner() {
        GeofenceManagerConfiguration geofenceManagerConfiguration = configurationManager.getGlobalConfiguration().getGeofenceManagerConfiguration();

        CycledLeScanner scanner;

        // App state 3 means the app is in the foreground
        boolean inForeground = 3 == appStateManager.getAppState();
        GeofenceScanCallback scanCallback = new GeofenceScanCallback(context);

        if (inForeground) {
            scanner = CycledLeScanner.create(context,
                    geofenceManagerConfiguration.getScanPeriodForeground(),
                    geofenceManagerConfiguration.getBetweenScanPeriodForeground(),
                    true,
                    scanCallback);
        } else {
            scanner = CycledLeScanner.create(context,
                    geofenceManagerConfiguration.getScanPeriodBackground(),
                    geofenceManagerConfiguration.getBetweenScanPeriodBackground(),
                    false,
                    scanCallback);
        }

        return scanner;
    }

    /**
     * Returns null until with() has run.
     */
    public static Pointr getPointr() {
        return instance;
    }

    /**
     * Sets the log level on every call, even when an instance already exists. Only the first call
     * builds the instance, so keys or an environment passed later are ignored. The content
     * archives and cacert.pem are copied from the assets before PointrParams is built from the
     * files directory. The instance is created but not started; call start() afterwards.
     */
    public static void with(Context context, LicenseKeyMap licenseKeyMap, PointrEnvironment pointrEnvironment, Plog.LogLevel logLevel) {
        Plog.v("Updating log level to = [" + logLevel + "]");
        Plog.setLogLevel(logLevel);

        if (instance != null) {
            Plog.w("A pointr instance is already present. Invoking Pointr.with(...) won't have any effect");
            return;
        }

        String applicationFileDir = context.getFilesDir().getAbsolutePath();

        AssetCopier.copyAssetFile(context,"PointrContent.zip");
        AssetCopier.copyAssetFile(context,"PointrContent-dev.zip");
        AssetCopier.copyAssetFile(context,"PointrContent-qa.zip");
        AssetCopier.copyAssetFile(context,"PointrContent-int.zip");
        AssetCopier.copyAssetFile(context,"PointrContent-pre.zip");
        AssetCopier.copyAssetFile(context,"cacert.pem");

        // The API level as a decimal string; for example, API 33 becomes "33".
        String sdkVersion = Build.VERSION.SDK_INT + "";
        String sdkName = "Android";
        String buildVersion = getVersionName();
        String caCertLocation = applicationFileDir + "/cacert.pem";

        final PointrParams pointrParams = new PointrParams(caCertLocation, pointrEnvironment, applicationFileDir, buildVersion, Build.MODEL, sdkName,
                sdkVersion, Build.MANUFACTURER, ApiLevelChecker.getApiLevelInfo(context),
                licenseKeyMap.getLicenseKeyMap());

        instance = new Pointr(context, pointrParams);
    }

    private static String getVersionName(){
        String versionName = "6.0.13";
        if ( TextUtils.isEmpty(versionName) )
            versionName = "(Unknown)";

        return versionName;
    }

    @SuppressWarnings("unused")
    private native CppSharedPtr createCppPointrObject0(final PointrParams pointrParams);

    private native void startCppPointr0(CppSharedPtr cppPointr);

    /**
     * Runs the crash handler, then the native core, then connectivity monitoring, and pushes the
     * proxy last. Starting does not set the state field itself; only applyState changes it.
     */
    public synchronized void start() {
        Plog.v("Starting Pointr");

        crashHandler.start();
        startCppPointr0(cppPointr);
        connectivityCoordinator.start();

        applyNetworkProxy();
    }

    private native void setNetworkProxy0(CppSharedPtr ptr, String address);

    /**
     * When no proxy address is found, nothing is sent to the native side and only a log line is
     * written.
     */
    private void applyNetworkProxy() {
        String proxyAddress = NetworkUtils.getProxyAddress(context);
        if ( null != proxyAddress )
            setNetworkProxy0(cppPointr, proxyAddress);
        else
            Plog.v("Proxy url is not available. Can't set the proxy");
    }

    /**
     * Starts the core first and then the service: startForegroundService on Android 8.0 (API 26)
     * and later, plain startService below that. Both flags are stored before the wake lock check,
     * so they are saved even when the method returns early because a lock is already held. The
     * partial wake lock has no timeout and stays held until stopForegroundService releases it.
     */
    public synchronized void startAsForegroundService(PointrServiceParams params, boolean keepCpuOn) {
        start();

        Intent serviceIntent = PointrService.createStartIntent(context, params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        
        keyValueStore.setBoolean("POINTR_STARTED_AS_SERVICE", true);
        keyValueStore.setBoolean("POINTR_KEEP_CPU_ON", keepCpuOn);

        if (keepCpuOn) { 
            // Keep CPU on
            if (wakeLock != null && wakeLock.isHeld()) {
                Plog.v("Wakelock is previously acquired and not released. Won't acquire again");
                return;
            }
        
            Plog.v("Acquiring CPU wakelock to keep CPU on");
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Pointr::PointrServiceWakelock");
            wakeLock.acquire();
        } else
            Plog.v("Not acquiring a CPU wakelock for Pointr services");
    }
 
    /**
     * Sends the stop intent through startService on every call and clears
     * POINTR_STARTED_AS_SERVICE; the wake lock is released only if it is currently held.
     */
    public synchronized void stopForegroundService(){
        context.startService(PointrService.createStopIntent(context));
 
        keyValueStore.setBoolean("POINTR_STARTED_AS_SERVICE", false);

        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        else
            Plog.v("Wakelock is not previously acquired. Won't release wakelock");
    }

    private native void stopCppPointr0(CppSharedPtr ptr);

    /**
     * Shuts down the permission requests, then stops the service and any wake lock through
     * stopForegroundService, then stops the native core and connectivity. The state field is not
     * changed here.
     */
    public synchronized void stop() {
        Plog.v("Stopping Pointr");

        permissionRequester.shutdownAll();
        stopForegroundService();
        stopCppPointr0(cppPointr);
        connectivityCoordinator.stop();
    }

    /**
     * Returns null only in OFF; every other state, including the two failure states, returns the
     * manager. The same OFF gate guards the other manager getters below, but not
     * getFeatureAvailabilityCoordinator, getC or getKeyValueStore.
     */
    public MapManager getMapManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access Map Manager - Pointr is not started.");
            return null;
        }
        return mapManager;
    }

    public LocationSharingManager getLocationSharingManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access Location Sharing Manager - Pointr is not started.");
            return null;
        }
        return locationSharingManager;
    }

    public PoiManager getPoiManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access Poi Manager - Pointr is not started.");
            return null;
        }
        return poiManager;
    }

    public GeofenceManager getGeofenceManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access Geofence Manager - Pointr is not started.");
            return null;
        }
        return geofenceManager;
    }

    public UserManager getUserManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access User Manager - Pointr is not started.");
            return null;
        }
        return userManager;
    }

    public DataManager getDataManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access Data Manager - Pointr is not started.");
            return null;
        }
        return dataManager;
    }

    public PathManager getPathManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access Path Manager - Pointr is not started.");
            return null;
        }
        return pathManager;
    }

    public synchronized PositionManager getPositionManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access Position Manager - Pointr is not started.");
            return null;
        }
        return positionManager;
    }

    public synchronized VenueFacilityManager getVenueFacilityManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access Venue Facility Manager - Pointr is not started.");
            return null;
        }
        return venueFacilityManager;
    }

    public ConfigurationManager getConfigurationManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access ConfigurationManager - Pointr is not started.");
            return null;
        }
        return configurationManager;
    }

    private native CppSharedPtr getCppConfigurationManager0(CppSharedPtr cppPointr);

    public WallManager getWallManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access WallManager - Pointr is not started.");
            return null;
        }
        return wallManager;
    }

    public GraphManager getGraphManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access GraphManager - Pointr is not started.");
            return null;
        }
        return graphManager;
    }
   
    public InteractionManager getInteractionManager() {
        if (state == State.OFF) {
            Plog.w("Cannot access InteractionManager - Pointr is not started.");
            return null;
        }
        return interactionManager;
    }

    public synchronized ARController getArController() {
        if (state == State.OFF) {
            Plog.w("Cannot access ARController - Pointr is not started.");
            return null;
        }
        return arController;
    }

    /**
     * Not gated on state, so it is available even while Pointr is OFF.
     */
    public FeatureAvailabilityCoordinator getFeatureAvailabilityCoordinator() {
        return featureAvailabilityCoordinator;
    }

    /**
     * The location data supplier, for made-up input (the debug dialogs).
     */
    public GeofenceEventListener getC() {
        return locationDataSupplier;
    }

    public KeyValueStore getKeyValueStore() {
        return keyValueStore;
    }

    private native boolean waitUntil0(CppSharedPtr cppPointr, int[] entityList, int[] eventList, double timeout);

    /**
     * Flattens both sets into int arrays for the native call. Entities are sent as their own
     * values and events as DataType ordinals, so event codes depend on DataType's declaration
     * order (the first constant is sent as 0). Each array follows its set's iteration order, and a
     * null Integer in entitySet throws NullPointerException when unboxed. Empty sets give empty
     * arrays, and the timeout and result pass through unchanged.
     */
    public boolean waitUntil(final Set<Integer> entitySet, final Set<DataType> eventSet, double timeout) {
        int[] entityArray = new int[entitySet.size()];
        int[] eventArray = new int[eventSet.size()];

        int i = 0;
        for (DataType event : eventSet) {
            eventArray[i] = event.ordinal();
            i++;
        }

        int j = 0;
        for (Integer entity : entitySet) {
            entityArray[j] = entity;
            j++;
        }
        return waitUntil0(cppPointr, entityArray, eventArray, timeout);
    }

    @Override
    public void addListener(PointrListener listener){
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(PointrListener listener){
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Holds the listeners lock while advertise passes each listener to notifyListener.
     * notifyListener only queues a task on executor, so onStateUpdated itself runs on the executor
     * thread.
     */
    private void notifyListeners() {
        synchronized (listeners) {
            advertise(listener -> notifyListener((PointrListener) listener));
        }
    }

    private void notifyListener(PointrListener listener) {
        Plog.v("Notifying " + listener.getClass().getSimpleName());
        executor.execute(() -> deliverStateUpdate(listener));
    }

    /**
     * Runs on the executor thread and reads the state field at the moment the task runs.
     */
    private void deliverStateUpdate(PointrListener listener) {
        listener.onStateUpdated(state);
        Plog.v("Done notifying" + listener.getClass().getSimpleName());
    }   

    private void startFeatureAvailability(){
        featureAvailabilityCoordinator.start();
    }

    private void stopFeatureAvailability(){
        featureAvailabilityCoordinator.stop();
    }

    /**
     * Each of these returns a handle to one native sub-object of cppPointr, and the constructor
     * wraps each one in its Java manager.
     */
    private native CppSharedPtr getCppVenueFacilityManager0(CppSharedPtr ptr);

    private native CppSharedPtr getAppStateCppManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppMapManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppLocationSharingManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppPoiManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppGeofenceManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppLocationDataSupplier0(CppSharedPtr ptr);

    private native CppSharedPtr getCppDataManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppPathManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppPositionManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppWallManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppGraphManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppUserManager0(CppSharedPtr ptr);

    private native CppSharedPtr getCppARController0(CppSharedPtr ptr);

    private native CppSharedPtr getCppInternalDataStorage0(CppSharedPtr ptr);

    private native CppSharedPtr getFeatureAvailabilityCoordinator0(CppSharedPtr ptr);

    private native CppSharedPtr getCppNetworkCoordinator0(CppSharedPtr ptr);

    private native CppSharedPtr getCppSensorDataSupplier0(CppSharedPtr ptr);

    private native CppSharedPtr getCppInteractionManager0(CppSharedPtr ptr);
}
