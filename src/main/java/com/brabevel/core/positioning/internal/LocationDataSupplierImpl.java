/*
 * Collects positioning input on Android (BLE beacon scans, GPS fixes, Google Play geofence
 * transitions, Bluetooth state and app state) and passes each item to a native location data
 * supplier through JNI calls keyed by nativePtr. The constructor creates the native side and loads
 * the UUID filter; start() subscribes to app, configuration, Bluetooth and GPS sources and sets
 * scan periods, and stop() undoes those subscriptions. Scan records are kept only if they parse as
 * iBeacons whose UUID is in the configured list. scanFilters, uuidList, appState and
 * geofenceConfig are shared between the configuration and app-state callbacks, which rebuild the
 * scanner registration from them.
 */
package com.brabevel.core.positioning.internal;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.brabevel.BleScanConfig;
import com.brabevel.BleScanManager;
import com.brabevel.BluetoothSupport;
import com.brabevel.CollectionExtensionsKt;
import com.brabevel.ElapsedTimeTracker;
import com.brabevel.GeofenceEventListener;
import com.brabevel.GpsTracker;
import com.brabevel.IBeaconParser;
import com.brabevel.core.bluetooth.models.RawBeaconData;
import com.brabevel.core.configuration.Configuration;
import com.brabevel.core.configuration.GeofenceManagerConfiguration;
import com.brabevel.core.dataaccess.models.geofence.GeofenceServiceEvent;
import com.brabevel.core.dataaccess.models.geofence.LatLonRadius;
import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.management.models.MappedBeacon;
import com.brabevel.core.positioning.model.CalculatedLocation;
import com.brabevel.core.management.AppStateManager;
import com.brabevel.core.management.ConfigurationManager;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.positioning.model.PositioningTypes;
import com.brabevel.core.receiver.BluetoothStateChangeReceiver;
import com.brabevel.core.receiver.GpsGeofenceBroadcastReceiver;
import com.brabevel.core.util.CppSharedPtr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public
class LocationDataSupplierImpl implements AppStateManager.Listener, ConfigurationManager.Listener, BluetoothStateChangeReceiver.BluetoothStateListener, GpsGeofenceBroadcastReceiver.GeofenceListener, BleScanManager.ScanListener, GpsTracker.GpsTrackerListener, GeofenceEventListener {

    /** A beacon heard this strongly stands next to the device. */
    private static final int NEARBY_RSSI = -50;

    /**
     * Handle passed as the first argument of every native call below.
     */
    private final CppSharedPtr nativePtr;

    private final Context context;
    private final ConfigurationManager configurationManager;
    private final AppStateManager appStateManager;
    private final GpsTracker gpsProvider;

    private GeofenceManagerConfiguration geofenceConfig;
    /**
     * Makes repeated start() or stop() calls no-ops; both methods are also synchronized.
     */
    private final AtomicBoolean running;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Keyed by geofence id; the Google request id is the same id as a string, which
     * onGeofenceEvent parses back to find the event.
     */
    private LongSparseArray<GeofenceServiceEvent> geofenceEvents;
    private final BleScanManager beaconScanner;
    private List<Geofence> geofences = new ArrayList<>();
    private GeofencingClient geofencingClient;
    private PendingIntent pendingIntent;
    /**
     * Compared against 3 in updateScanSettings to choose background or foreground scan periods.
     */
    private int appState;

    /**
     * Both lists are refilled in place by refreshUuidFilters under their own monitors rather than
     * being reassigned.
     */
    private final List<ScanFilter> scanFilters = new ArrayList<>();
    private final List<String> uuidList = new ArrayList<>();

    private final CppSharedPtr nativeSupplier;

    static {
        System.loadLibrary("multiplatform");
    }

    public LocationDataSupplierImpl(
            CppSharedPtr nativePtr,
            Context context,
            ConfigurationManager initialConfigurationManager,
            ConfigurationManager configurationManager,
            AppStateManager appStateManager,
            GpsTracker gpsProvider,
            BleScanManager beaconScanner) {

        this.nativePtr = nativePtr;
        this.context = context;

        this.configurationManager = configurationManager;

        this.appStateManager = appStateManager;

        this.gpsProvider = gpsProvider;

        // Geofence settings come from the initial manager here, but later updates read them from
        // configurationManager.
        this.geofenceConfig = initialConfigurationManager.getGlobalConfiguration().getGeofenceManagerConfiguration();

        this.running = new AtomicBoolean(false);
        this.beaconScanner = beaconScanner;
        geofenceEvents = new LongSparseArray<>();

        // The native supplier receives this object as its Java side; the returned handle is
        // stored, while the feed calls use nativePtr.
        this.nativeSupplier = createAndSetNativeLocationDataSupplier0(nativePtr, this);
        geofencingClient = LocationServices.getGeofencingClient(context);

        // Loading the UUIDs here lets isMatchingUuid accept beacons before any configuration
        // update arrives.
        refreshUuidFilters();
    }

    @Override
    public void onScanCompleted() {

    }

    @Override
    public void onScanResult(ScanResult result) {
        handleScanRecord(result.getRssi(), result.getScanRecord().getBytes());
    }

    /**
     * Drops records that are not iBeacons, lack a UUID or carry an unlisted UUID, then forwards
     * the rest with their RSSI and the current wall-clock time.
     */
    private void handleScanRecord(int rssi, byte[] scanRecord) {
        Map<String, Object> advertisementData = IBeaconParser.parse(scanRecord);

        if (advertisementData == null) {
            Plog.v("Found bluetooth scan record does not comply with iBeacon convention.");
            return;
        }

        RawBeaconData.Builder rawBeaconBuilder = new RawBeaconData.Builder();

        String uuid = (String) advertisementData.get("kPTRUuidKey");

        if(TextUtils.isEmpty(uuid)){
            Plog.w("UUID is empty. Can't process scan result");
            return;
        }

        if(!isMatchingUuid(uuid)){
            Plog.v("Doesn't match UUID's");
            return;
        }

        String uniqueName = (String) advertisementData.get("kPTRUniqueNameKey");
        String firmware = (String) advertisementData.get("kPTRFirmwareKey");
        String battery = (String) advertisementData.get("kPTRBatteryKey");
        String txPower = (String) advertisementData.get("kPTRTxPowerKey");

        Map<String, String> advData = new ArrayMap<>();
        advData.put("kPTRUniqueNameKey",uniqueName);
        advData.put("kPTRFirmwareKey",firmware);
        advData.put("kPTRBatteryKey",battery);
        advData.put("kPTRTxPowerKey",txPower);

        // The casts unbox Objects, so the parser must store major and minor as Short; any other
        // type throws ClassCastException here.
        RawBeaconData rawBeaconData = rawBeaconBuilder.setUuid(uuid)
                .setRssi(rssi)
                .setMajor((short) advertisementData.get("kPTRMajorKey"))
                .setMinor((short) advertisementData.get("kPTRMinorKey"))
                .setAdvertisementData(advData)
                .setTimestamp(System.currentTimeMillis()).build();


        // Refreshed only for readings that pass every check, right before they go to native code.
        ElapsedTimeTracker.getInstance().refresh();
        feedBeaconData0(nativePtr, rawBeaconData);
    }

    /**
     * The configured entries are upper-cased but the scanned UUID is not, so it must already be
     * upper case and in the same format to match.
     */
    private boolean isMatchingUuid(String uuid) {
        // With no configured UUIDs every beacon is rejected.
        if(uuidList.isEmpty()){
            Plog.e("Configuration UUID list is empty - will ignore beacon reading");
            return false;
        }

        for(String temp: uuidList){
            if(uuid.equals(temp.toUpperCase()))
                return true;
        }

        return false;
    }

    public synchronized void start() {

        if(running.get()){
            Plog.v("Bluetooth Adapter Wrapper is already started.");
            return;
        }

        running.set(true);

        appStateManager.addListener(this);
        configurationManager.addListener(this);

        // Read before updateScanSettings so the first registration uses the correct background or
        // foreground periods.
        appState = appStateManager.getAppState();

        updateScanSettings();

        refreshUuidFilters();

        // A failure here is only logged; start() still goes on to set up GPS.
        try {
            if(BluetoothSupport.isSupported()) {
                BluetoothStateChangeReceiver.getInstance().addListener(context, this);
            }else{
                Plog.w("BT is not supported, can't register bluetooth state change listener");
            }

        }catch (Exception e){
            Plog.e("Exception while trying to start location data supplier, bluetoothStateReceiver - " + e.getMessage());
        }


        // updateScanSettings has just registered the scanner listener; without an adapter, or with
        // Bluetooth off, it is removed again and only GPS stays active.
        if (getBluetoothAdapter() == null || !getBluetoothAdapter().isEnabled()) {
            beaconScanner.removeListener(this);
        }

        gpsProvider.addListener(this);
        gpsProvider.start();
    }

    /**
     * Keys are the request ids set in registerGeofenceEventsToGoogle; unknown keys are skipped,
     * and a non-numeric key makes Long.valueOf throw NumberFormatException.
     */
    @Override
    public void onGeofenceEvent(List<String> geofenceKeys, int transitionType) {
        for(String key : geofenceKeys){

            if(geofenceEvents.indexOfKey(Long.valueOf(key)) < 0){
                continue;
            }

            GeofenceServiceEvent event = geofenceEvents.get(Long.valueOf(key));

            if(event == null)
                continue;

            // Enter maps to 0 and exit to 1; any other transition leaves the stored event type
            // unchanged but still sends the event. The stored event object itself is modified.
            if(transitionType == Geofence.GEOFENCE_TRANSITION_ENTER)
                event.setEventType(0);
            else if(transitionType == Geofence.GEOFENCE_TRANSITION_EXIT)
                event.setEventType(1);

            advertiseGeofenceEvent0(nativePtr, event);
        }
    }

    /**
     * Undoes start(); geofences already registered with Google are left as they are, since only
     * registerGeofenceEventsToGoogle removes them.
     */
    public synchronized void stop() {

        if(!running.get()){
            Plog.v("Bluetooth Adapter Wrapper is already stopped.");
            return;
        }

        running.set(false);

        appStateManager.removeListener(this);
        beaconScanner.removeListener(this);
        configurationManager.removeListener(this);

        if(BluetoothSupport.isSupported())
        {
            try {
                BluetoothStateChangeReceiver.getInstance().removeListener(context, this);
            }catch (IllegalArgumentException e ){
                Plog.w("BT status receiver is not registered - cannot unregister : " + e);
            }
        }

        gpsProvider.removeListener(this);
        gpsProvider.stop();
    }

    public void registerGeofenceEventsToGoogle(List<GeofenceServiceEvent> newGeofenceEvents){
        // Without fine location permission only the local geofence list is cleared; geofenceEvents
        // and any earlier Google registration stay as they were.
        if(ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            Plog.w("Gps Geofencing wont work, you have to give permission to location.");
            geofences.clear();
            return;
        }
        // Earlier geofences are removed asynchronously before the new set is built, so an empty
        // input list just unregisters everything.
        removeGeofences();
        geofences.clear();
        geofenceEvents.clear();

        for(GeofenceServiceEvent geofence : newGeofenceEvents) {
            geofences.add(new Geofence.Builder()
                    // Set the request ID of the geofence. This is a string to identify this
                    // geofence.
                    .setRequestId(String.valueOf(geofence.getId()))

                    // Set the circular region of this geofence.
                    .setCircularRegion(
                            geofence.getLatLonRadius().getLat(),
                            geofence.getLatLonRadius().getLon(),
                            (float)geofence.getLatLonRadius().getRadius()
                    )

                    // The geofence never expires.
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    // Track entry and exit transitions.
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)

                    .build());

            // A repeated id overwrites the earlier event here, while both geofences stay in the
            // request list.
            geofenceEvents.put(geofence.getId(), geofence);
        }

        if(geofences.isEmpty()){
            Plog.w("No geofences to register. Will not do geofencing");
            return;
        }

        // The transition listener is added again because removeGeofences just removed it.
        GpsGeofenceBroadcastReceiver.addListener(this);

        // Success and failure are only logged; geofences and geofenceEvents stay filled even if
        // Google rejects the request.
        geofencingClient.addGeofences(buildGeofencingRequest(), getGeofencePendingIntent())
                .addOnSuccessListener(LocationDataSupplierImpl::onGeofencesAdded)
                .addOnFailureListener(LocationDataSupplierImpl::onGeofenceAddFailed);
    }

    private static void onGeofencesAdded(Void success){
        Plog.v("Geofences added");
    }

    private static void onGeofenceAddFailed(Exception e){
        Plog.w("Exception while adding geofences - " + e.getMessage());
    }

    /**
     * The listener is detached first so no transitions are handled while removal is in progress;
     * removal by PendingIntent drops every geofence added with it.
     */
    private void removeGeofences(){
        GpsGeofenceBroadcastReceiver.removeListener(this);

        geofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnSuccessListener(LocationDataSupplierImpl::onGeofencesRemoved)
                .addOnFailureListener(LocationDataSupplierImpl::onGeofenceRemoveFailed);
    }

    private static void onGeofencesRemoved(Void success){
        Plog.i("Geofences removed");
    }

    private static void onGeofenceRemoveFailed(Exception e){
        Plog.w("Geofences could not be removed. Error = " + e.getMessage());
    }

    /**
     * Add and remove must use the same PendingIntent, which is why it is created once and reused.
     */
    private PendingIntent getGeofencePendingIntent(){
        // reuse the cached intent if already created
        if(pendingIntent != null){
            return pendingIntent;
        }

        Intent intent = new Intent(context, GpsGeofenceBroadcastReceiver.class);

        intent.setAction("startGpsGeofencing");

        // Request code 0 with FLAG_UPDATE_CURRENT updates the extras of an existing matching
        // intent rather than creating a second one.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    private GeofencingRequest buildGeofencingRequest(){
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER makes Google report an enter at once for any geofence the device
        // is already inside.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(new ArrayList<>(geofences));

        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * Caches the adapter after the first successful lookup; a null result, or one caused by a
     * SecurityException, is retried on the next call.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        try {
            if (bluetoothAdapter == null) {
                final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

                bluetoothAdapter = bluetoothManager.getAdapter();

                if (bluetoothAdapter == null) {
                    Plog.w("Failed to construct a BluetoothAdapter");
                }
            }
        } catch (SecurityException e) {
            Plog.e("Cannot construct bluetooth adapter.  Security Exception");
        }
        return bluetoothAdapter;
    }

    private void advertiseState(PositioningTypes.PositioningServiceState positioningServiceState){
        advertiseBeaconDataServiceState0(nativePtr,positioningServiceState);
    }

    @Override
    public void onAppStateManagerChangeState(int state,int oldState) {
        // oldState is not used; only the new state decides the scan periods.
        appState = state;
        updateScanSettings();
    }

    @Override
    public void onConfigurationUpdate() {
        Configuration configuration = configurationManager.getGlobalConfiguration();
        // UUID filters and geofence settings are both refreshed before updateScanSettings, so the
        // new registration uses the new filters and periods.
        refreshUuidFilters();
        geofenceConfig = configuration.getGeofenceManagerConfiguration();
        updateScanSettings();
    }

    /**
     * Each call registers the scanner again with this listener and a new BleScanConfig built from
     * the current periods and filters.
     */
    private void updateScanSettings(){
        // app state 3 means the app is in background
        if(appState == 3){
            Plog.v("get the le scanner to background.");
            beaconScanner.registerListener(
                    new BleScanConfig(
                            geofenceConfig.getScanPeriodBackground(),
                            geofenceConfig.getBetweenScanPeriodBackground(),
                            scanFilters
                    ),
                    this
            );
        }
        else{
            Plog.v("get the le scanner to foreground.");
            beaconScanner.registerListener(
                    new BleScanConfig(
                            geofenceConfig.getScanPeriodForeground(),
                            geofenceConfig.getBetweenScanPeriodForeground(),
                            scanFilters
                    )
                    ,this);
        }
    }

    /**
     * Permission is checked first, then hardware support, then whether the default adapter is
     * enabled, so a device lacking both permission and Bluetooth reports NotAuthorised.
     */
    public PositioningTypes.PositioningServiceState getState(){
        //this is the order of resolution
        if(ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return PositioningTypes.PositioningServiceState.PositioningServiceNotAuthorised;

        }
        if(!BluetoothSupport.isSupported()){
            return PositioningTypes.PositioningServiceState.PositioningServiceUnsupportedHardware;
        }
        if(BluetoothAdapter.getDefaultAdapter().isEnabled())
        {
            return PositioningTypes.PositioningServiceState.PositioningServiceOK;
        }
        return PositioningTypes.PositioningServiceState.PositioningServiceNoBluetooth;
    }

    @Override
    public void onLocationUpdate(
            Location location) {
        // Location.getTime() is the fix time in UTC milliseconds, passed on with latitude,
        // longitude and accuracy.
        feedGpsData0(nativePtr, location.getLatitude(),location.getLongitude(),location.getAccuracy(),location.getTime());
    }

    // GeofenceEventListener: made-up input from the debug dialogs, fed like the real one.

    @Override
    public void a(MappedBeacon mappedBeacon) {
        // The UUID filter and the ElapsedTimeTracker refresh are skipped. The casts to short wrap
        // values above 32767, e.g. major 40000 becomes -25536.
        feedBeaconData0(nativePtr, new RawBeaconData.Builder()
                .setUuid(mappedBeacon.getUUID())
                .setMajor((short) mappedBeacon.getMajor())
                .setMinor((short) mappedBeacon.getMinor())
                .setRssi(NEARBY_RSSI)
                .setAdvertisementData(new ArrayMap<>())
                .setTimestamp(System.currentTimeMillis()).build());
    }

    @Override
    public void e() {
        // Does nothing if the supplier is already running.
        start();
    }

    @Override
    public void a(Location location) {
        // Takes the same path as a real GPS fix.
        onLocationUpdate(location);
    }

    /**
     * The calculated location is not passed on: the native event carries the geofence's circle.
     */
    @Override
    public void a(com.brabevel.core.dataaccess.models.geofence.Geofence geofence, CalculatedLocation calculatedLocation, int timestamp, boolean isEnter) {
        // Uses the same enter = 0, exit = 1 coding as onGeofenceEvent; the int timestamp is
        // widened to long.
        advertiseGeofenceEvent0(nativePtr, new GeofenceServiceEvent((long) geofence.getId(), geofence.getEnclosingCircle(), isEnter ? 0 : 1, (long) timestamp));
    }

    /**
     * A trigger POI has no geofence id; the event carries the centre of the POI's region.
     */
    @Override
    public void a(Poi poi, int timestamp, boolean isEnter) {
        // Averages the region's points, e.g. (10, 20) and (12, 24) give (11, 22); an empty region
        // leaves the centre at (0, 0).
        double latitude = 0;
        double longitude = 0;
        List<com.brabevel.core.positioning.model.Location> region = poi.getRegion();
        for (com.brabevel.core.positioning.model.Location point : region) {
            latitude += point.getLatitude() / region.size();
            longitude += point.getLongitude() / region.size();
        }
        advertiseGeofenceEvent0(nativePtr, new GeofenceServiceEvent(null, new LatLonRadius(latitude, longitude, 0), isEnter ? 0 : 1, (long) timestamp));
    }

    @Override
    public void onStateChanged(int bluetoothState) {
        // Only the settled OFF and ON states are mapped; states between them are reported as
        // Unknown.
        PositioningTypes.PositioningServiceState positioningServiceState = PositioningTypes.PositioningServiceState.PositioningServiceUnknown;

        if(bluetoothState == BluetoothAdapter.STATE_OFF){
            positioningServiceState = PositioningTypes.PositioningServiceState.PositioningServiceNoBluetooth;
        }
        else if (bluetoothState == BluetoothAdapter.STATE_ON){
            positioningServiceState = PositioningTypes.PositioningServiceState.PositioningServiceOK;
        }

        advertiseState(positioningServiceState);
    }

    @Override
    public void onScanFailed() {
        advertiseState(PositioningTypes.PositioningServiceState.PositioningServiceError);
    }

    @Override
    public void onBleRestored() {
        advertiseState(PositioningTypes.PositioningServiceState.PositioningServiceOK);
    }

    /**
     * Builds one service-UUID ScanFilter per configured UUID; a malformed UUID string makes
     * ParcelUuid.fromString throw before either list is changed.
     */
    private void refreshUuidFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        List<String> uuidList = configurationManager.getGlobalConfiguration().getSdkConfiguration().getUuidList();
        for (String uuid : uuidList) {
            ScanFilter filter = new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString(uuid))
                    .build();
            filters.add(filter);
        }

        // The new lists are built outside the locks, so each lock is held only for the swap; the
        // local uuidList shadows the field.
        synchronized (scanFilters) {
            CollectionExtensionsKt.replaceAll(scanFilters, filters);
        }
        synchronized (this.uuidList) {
            CollectionExtensionsKt.replaceAll(this.uuidList, uuidList);
        }
    }

    /**
     * Each native entry point takes the supplier's native handle first;
     * createAndSetNativeLocationDataSupplier0 instead takes the platform manager handle passed to
     * the constructor.
     */
    private native void advertiseGeofenceEvent0(CppSharedPtr locationDataSupplierPtr, GeofenceServiceEvent geofenceServiceEvent);
    private native void feedGpsData0(CppSharedPtr locationDataSupplierPtr,double latitude,double longitude,float accuracy,long timestamp);
    private native void advertiseBeaconDataServiceState0(CppSharedPtr locationDataSupplierPtr, PositioningTypes.PositioningServiceState positioningServiceState );
    private native void feedBeaconData0(CppSharedPtr locationDataSupplierPtr,RawBeaconData rawBeaconData);
    private native CppSharedPtr createAndSetNativeLocationDataSupplier0(CppSharedPtr abstractPlatformManagerSharedPtr, LocationDataSupplierImpl javaLocationDataSupplier);

}
