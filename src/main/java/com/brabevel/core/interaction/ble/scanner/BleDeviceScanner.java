/*
 * Scans for BLE beacons through a shared BleScanManager and turns matching scan results into
 * BleDetection events for listeners. start initialises Bluetooth and a GattConnector, registers
 * this object as a scan listener with filters and timings taken from config, and starts a
 * CycleTimer. At each scan window the timer resumes the connector, and at each window end it waits
 * for the connector to go idle. onScanResult takes known devices from the shared DeviceCache and
 * otherwise accepts new ones by beacon UUID, by non-zero data after a fixed hex marker, or by a
 * matching service UUID. Identified devices are reported at once; others are queued for a GATT
 * read, whose success produces the detection.
 */
package com.brabevel.core.interaction.ble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.brabevel.BeaconDevice;
import com.brabevel.DeviceCache;
import com.brabevel.BleDeviceScannerConfiguration;
import com.brabevel.BleDetection;
import com.brabevel.BleScanConfig;
import com.brabevel.BleScanManager;
import com.brabevel.CycleTimer;
import com.brabevel.IBeaconParser;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.util.PTRAdvertiserImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Listener storage and the advertise helper come from the PTRAdvertiserImpl superclass; this class
 * is also the listener for both the connector and the scan manager.
 */
public class BleDeviceScanner extends PTRAdvertiserImpl<BleDeviceScanner.Listener> implements GattConnector.Listener, BleScanManager.ScanListener {

    /**
     * Lookup table used by bytesToHex, indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    private Context context;

    private BleDeviceScannerConfiguration config;

    private GattConnector gattConnector;

    /**
     * Assigned only in initBluetooth, so onScanResult relies on start having succeeded before
     * results arrive.
     */
    private DeviceCache nativeCache;

    /**
     * Supplied by the caller and registered with and removed from on every startScanning and
     * stopScanning.
     */
    private final BleScanManager beaconRegistry;

    private CycleTimer scanCycleTimer;

    private final AtomicBoolean isScanning = new AtomicBoolean(false);

    public interface Listener {
        void onScan();
        void onScanStart();
        void onScanStop();
        void onBleDeviceDetection(BleDetection detection);
        void onConnectionSuccess();
        void onConnectionError();
        void onConnectionQueued();
    }

    public BleDeviceScanner(Context context, BleScanManager beaconRegistry, BleDeviceScannerConfiguration config) {
        this.context = context;
        this.config = config;
        this.beaconRegistry = beaconRegistry;
        this.scanCycleTimer = createScanCycleTimer(config);
    }

    /**
     * Silence comes first and scan duration second, each multiplied by 1000 before the cast to
     * long, converting seconds to milliseconds.
     */
    private CycleTimer createScanCycleTimer(BleDeviceScannerConfiguration config) {
        return new CycleTimer("BleDeviceScanner",
                (long) (1000 * config.getSilenceDuration()),
                (long) (1000 * config.getScanDuration()),
                this::onScanCycleStart,
                this::onScanCycleEnd
        );
    }

    /**
     * Reports the connection outcome, then builds a detection from the RSSI stored on the device,
     * since no fresh scan result is at hand here.
     */
    @Override
    public void onGattReadSuccess(BeaconDevice device) {
        advertise(Listener::onConnectionSuccess);
        notifyDetection(device.addDetection(device.getRssi()));
    }

    @Override
    public void onGattReadError() {
        advertise(Listener::onConnectionError);
    }

    /**
     * Resumes the connector paused by waitForGattIdle at the end of the previous window.
     */
    private Unit onScanCycleStart() {
        Plog.v("Scan cycle started");
        if (gattConnector != null) {
            gattConnector.resume();
        }
        advertise(Listener::onScanStart);
        return null;
    }

    /**
     * Blocks until the connector is idle, for up to about 30 seconds, before listeners hear
     * onScanStop.
     */
    private Unit onScanCycleEnd() {
        Plog.v("Scan cycle end initialized");
        waitForGattIdle();
        advertise(Listener::onScanStop);
        Plog.v("Scan cycle end completed");
        return null;
    }

    /**
     * BleScanConfig receives the scan duration before the silence duration, the reverse of the
     * order passed to createScanCycleTimer.
     */
    private BleScanConfig buildGattRequest() {
        return new BleScanConfig(
                (long) (config.getScanDuration() * 1000),
                (long) (config.getSilenceDuration() * 1000),
            buildScanFilters()
        );
    }

    /**
     * Adds three filters: the service UUID, the beacon UUID as a service UUID, and manufacturer
     * data under ID 76 with an empty byte array. If one throws, for example a malformed UUID
     * string in ParcelUuid.fromString, the filters added before it are kept and the rest are
     * skipped.
     */
    private List<ScanFilter> buildScanFilters() {
        final List<ScanFilter> filters = new ArrayList<>();

        try {
            filters.add(new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(config.getUuidService()))
                .build()
            );
            filters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString(config.getUuidBeacon()))
                    .build()
            );
            filters.add(new ScanFilter.Builder()
                    .setManufacturerData(76, new byte[0])
                    .build()
            );
        } catch (Exception exception) {
            Plog.e("Exception while creating filters. Exceptin message = " + exception.getMessage());
        }

        return filters;
    }

    /**
     * The new config goes to the connector first. Scanning restarts only if it was running, and
     * stopScanning and startScanning are used directly, so isScanning stays unchanged, Bluetooth
     * is not initialised again, and there is no wait for GATT idle.
     */
    public void reconfigure(BleDeviceScannerConfiguration config) {
        if (gattConnector != null) {
            gattConnector.setConfig(config);
        }
        this.config = config;
        final boolean scanning = isScanning.get();
        if (scanning) {
            stopScanning();
        }
        // The timer is rebuilt with the new durations.
        scanCycleTimer = createScanCycleTimer(config);
        if (scanning) {
            startScanning();
        }
    }

    /**
     * Each successful call builds a new GattConnector that lists this scanner as a listener and
     * takes the process-wide DeviceCache instance.
     */
    private boolean initBluetooth() {
        try {
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Plog.e("Does not support BLE");
                return false;
            }
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Plog.e("Cannot access BT service");
                return false;
            }
            final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Plog.e("Cannot access BT adapter or BT is disabled");
                return false;
            }
            gattConnector = new GattConnector(context, config, bluetoothManager);
            gattConnector.addListener(this);
            nativeCache = DeviceCache.getInstance();
            return true;
        } catch (Exception exception) {
            Plog.e("Exception during init (" + exception.getMessage() + ")");
        }
        return false;
    }

    /**
     * A failed initialisation resets the flag, so start can be called again later.
     */
    public void start() {
        Plog.i("======= START =======");
        if (!isScanning.compareAndSet(false, true)) {
            Plog.i("Already started!");
            return;
        }
        if (!initBluetooth()) {
            Plog.e("Failed to init - cannot start");
            isScanning.set(false);
            return;
        }
        startScanning();
    }


    /**
     * Waits for GATT to go idle before unregistering, so that a connection in progress is not cut
     * off by the scan stop.
     */
    public void stop() {
        Plog.i("_______ STOP _______");
        if (!isScanning.compareAndSet(true, false)) {
            Plog.i("Already stopped!");
            return;
        }
        waitForGattIdle();
        stopScanning();
    }

    /**
     * The timer is stopped before it is started, so any cycle still running from an earlier
     * configuration ends first.
     */
    private void startScanning() {
        beaconRegistry.registerListener(buildGattRequest(), this);
        scanCycleTimer.stop();
        scanCycleTimer.start();
        scanCycleTimer.runCycle();
    }

    private void stopScanning() {
        beaconRegistry.removeListener(this);
        scanCycleTimer.stop();
    }

    @Override
    public void onScanCompleted() {

    }

    /**
     * Every result notifies onScan before filtering. Results without a scan record stop there.
     */
    @Override
    public void onScanResult(ScanResult result) {
        Plog.v("onScanResult (" + result.getDevice() + ") (" + result.getRssi() + ")");

        advertise(Listener::onScan);

        // A device already cached for this BluetoothDevice skips classification entirely and is
        // treated as known.
        BeaconDevice device = nativeCache.findByDevice(result.getDevice());
        boolean newDevice = false;

        ScanRecord scanRecord = result.getScanRecord();

        if (scanRecord == null) {
            Plog.w("Scan record got from onScanResult is null. Won't proceed detection check!");
            return;
        }

        // The hex is lowercased so that the lowercase markers searched for below can match.
        final String rawScanData = bytesToHex(scanRecord.getBytes()).toLowerCase();
        // Raw data is logged only for strong signals: -40 dBm logs, while -45 or -60 do not.
        if (result.getRssi() > -45) {
            Plog.d("~ " + rawScanData);
        }
        if (device == null) {
            // New found device! - check if it's pointr's
            boolean isPointrDevice = false;
            boolean createdFromBeaconData = false;
            String uuid;
            final Map<String, Object> parserData;

            // Check if iBeacon
            if (rawScanData.contains("4c00")) {
                // The marker check is a plain substring test, so the parser decides whether the
                // record really holds beacon fields; a null result falls through to the marker
                // search below.
                parserData = IBeaconParser.parse(scanRecord.getBytes());

                // Pointr beacon
                if (parserData != null) {
                    uuid = (String) parserData.get("kPTRUuidKey");
                    // Only beacons whose UUID equals the configured beacon UUID, ignoring case,
                    // are accepted; an empty or different UUID ends processing for this result.
                    if (TextUtils.isEmpty(uuid)) {
                        Plog.w("UUID empty - ignore");
                        return;
                    }
                    if (!uuid.equalsIgnoreCase(config.getUuidBeacon())) {
                        Plog.w("Different UUID (" + uuid + ") - ignore");
                        return;
                    }
                    // It's a Pointr beacon
                    Plog.i("We've found a Pointr beacon!");
                    final short major = (Short) parserData.get("kPTRMajorKey");
                    final short minor = (Short) parserData.get("kPTRMinorKey");
                    Plog.d("minor = " + minor);
                    Plog.d("major = " + major);

                    // Looking up by major and minor can find a device cached under another
                    // BluetoothDevice; that device is reused and stays not new.
                    device = nativeCache.findByBeaconIds(major, minor);
                    if (device == null) {
                        device = new BeaconDevice(result.getDevice());
                        device.setMajor(major);
                        device.setMinor(minor);
                        device.setUuid(uuid);
                        // This flag makes the device count as new at the end of classification, so
                        // it gets cached.
                        createdFromBeaconData = true;
                    }
                    isPointrDevice = true;
                } else {
                    // Uncommon layout - check if maybe it's a device that uses GATT instead of scan data
                    int index = rawScanData.lastIndexOf("ff4c0001");
                    // No marker means the record is not a candidate and processing ends.
                    if (index < 0) {
                        // It's not ours
                        Plog.v("Couldn't find Apple prefix");
                        return;
                    }
                    // Skips the 8-character marker. For example, a tail of "0000" leaves the
                    // device unmatched, while "0215" makes it a candidate.
                    index += 8;
                    // Any non-zero data after the Apple prefix marks the device as a candidate
                    char[] chars = rawScanData.substring(index).toCharArray();
                    for (char c : chars) {
                        if (c != '0') {
                            isPointrDevice = true;
                            break;
                        }
                    }
                }
            }

            // The service-UUID match is checked whenever neither branch above has matched,
            // including records without the marker at all.
            if (!isPointrDevice) {
                // Check if there is a valid UUID inside of the Service UUIDs
                List<ParcelUuid> uuids = scanRecord.getServiceUuids();
                if (uuids != null) {
                    for (ParcelUuid uuid1 : uuids) {
                        Plog.v("with service uuid: " + uuid1);
                        if (uuid1.toString().equalsIgnoreCase(config.getUuidService())) {
                            Plog.v("Uuid matches (" + uuid1 + ")");
                            isPointrDevice = true;
                            break;
                        }
                    }
                }
            }
            if (!isPointrDevice) {
                return;
            }

            // A null device here means an unknown device matched by marker or service UUID, so it
            // is created fresh and marked new.
            if (device == null) {
                device = new BeaconDevice(result.getDevice());
                newDevice = true;
            } else {
                newDevice = createdFromBeaconData;
            }
        }

        if (device == null) {
            Plog.e("Internal error - device shouldn't be null at this point");
            return;
        }

        // New devices are cached and set to Detected; a failed cache add is only logged, and
        // processing continues.
        if (newDevice) {
            if (!nativeCache.addDevice(device)) {
                Plog.w("Failed to cache device!");
            }
            device.setState(BeaconDevice.ConnectionState.Detected);
        }

        // Every accepted result refreshes the BluetoothDevice and the advertisement and records
        // the RSSI as a detection.
        device.setBluetoothDevice(result.getDevice());
        device.setAdvertisement(rawScanData);
        BleDetection bleDetection = device.addDetection(result.getRssi());

        // Unidentified devices are queued for a GATT read, and their detection is reported later
        // through onGattReadSuccess; identified devices are reported immediately.
        if (!device.isIdentified()) {
            advertise(BleDeviceScanner.Listener::onConnectionQueued);
            gattConnector.enqueueDevice(device);
        } else {
            Plog.i("ADVERTISING DETECTION FOR IDENTIFIED DEVICE (" + device + ")");
            Plog.v("Already identified device - no need to connect again");
            notifyDetection(bleDetection);
        }
    }

    private void notifyDetection(BleDetection bleDetection) {
        // Calls the listeners inherited from the superclass directly, since the callback needs an
        // argument.
        for (Listener listener : listeners) listener.onBleDeviceDetection(bleDetection);
    }

    /**
     * Writes each byte as two uppercase hex characters; masking with 0xFF keeps the index
     * non-negative, so byte -1 becomes 255, written "FF".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_CHARS[b >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[b & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * While the connection is locked, pauses the connector and sleeps 100 ms. After 300 counted
     * sleeps, about 30 seconds, it resets the connection and stops waiting. An interrupted sleep
     * throws before the decrement, so it does not count toward the limit.
     */
    private void waitForGattIdle() {
        int times = 300;
        while (gattConnector != null && gattConnector.getConnectionLocked().get()) {
            gattConnector.pause();
            try {
                Thread.sleep(100);
                times--;
                if (times <= 0) {
                    Plog.w("Gatt connector seems to have gotten stuck! Time to reset!");
                    gattConnector.resetConnection();
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Plog.e("Exception while sleeping during suspension - " + e.getMessage());
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
