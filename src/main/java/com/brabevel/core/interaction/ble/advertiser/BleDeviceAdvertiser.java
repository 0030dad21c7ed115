/*
 * Broadcasts a BLE beacon advertisement in timed on and off cycles. start() checks the Bluetooth
 * stack and the device id, asks native code for a measured-power value for the phone model, and
 * then hands control to a CycleTimer. That timer alternately calls startAdvertisingCycle and
 * stopAdvertisingCycle with the configured durations. Each active cycle rebuilds the beacon
 * payload from the device id, the configured UUID and the measured power, and starts advertising
 * through one shared callback. Three atomic flags coordinate the work: isAdvertising guards start
 * and stop, isStartPending blocks a second radio start, and needsReinit forces the Bluetooth
 * objects to be fetched again after each stop.
 */
package com.brabevel.core.interaction.ble.advertiser;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brabevel.ApiLevelChecker;
import com.brabevel.BleDeviceAdvertiserConfiguration;
import com.brabevel.CycleTimer;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.util.PTRAdvertiserImpl;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class BleDeviceAdvertiser {
    private CycleTimer cycleTimer;
	private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    private AdvertiseCallback advertiseCallback;
    private Context context;
	private BluetoothLeAdvertiser leAdvertiser;

    static {
        // The two native methods, getMeasuredPower0 and
        // getMajorMinorForDeviceIdAndRssiAtOneMeter0, are resolved from this library, so it is
        // loaded when the class is initialised, before any instance can call them.
        System.loadLibrary("multiplatform");
    }

    /**
     * Set by the compareAndSet in start and cleared by stop; every failing path in start resets it
     * to false so that a later start can try again.
     */
    private final AtomicBoolean isAdvertising = new AtomicBoolean(false);
    /**
     * Set when startBleAdvertisement commits to starting the radio. It is cleared on stop, when no
     * payload can be built, when no advertiser exists, and in onStartFailure, so the next cycle
     * may try again.
     */
    private final AtomicBoolean isStartPending = new AtomicBoolean(false);
    /**
     * Set by every stopAdvertising and cleared only by a successful initBluetooth, so each active
     * cycle after a silent period fetches the manager, adapter and advertiser again.
     */
    private final AtomicBoolean needsReinit = new AtomicBoolean(false);
    private final PTRAdvertiserImpl<BleDeviceAdvertiser.Listener> listeners = new PTRAdvertiserImpl<>();

    private BleDeviceAdvertiserConfiguration config;

    private String deviceId;
    /**
     * Filled in by start from native code, then used twice: it is passed to the native major/minor
     * calculation and written as the last payload byte.
     */
    private int measuredPower = 0;

    /**
     * Only builds the timer; no Bluetooth access happens and nothing runs until start is called.
     */
    public BleDeviceAdvertiser(Context context, BleDeviceAdvertiserConfiguration config) {
    	this.context = context;
    	this.config = config;
        cycleTimer = createCycleTimer(config);
    }

    /**
     * The Unit return type lets this method reference match the function type that the CycleTimer
     * takes, so it returns null instead of a value.
     */
    private Unit startAdvertisingCycle() {
        Plog.v("Starting advertising");
        restartIfNeeded();
        return null;
    }

    private Unit stopAdvertisingCycle() {
        Plog.v("Stopping advertising");
        stopAdvertising();
        return null;
    }

    /**
     * start refuses to run while the id is empty. Each active cycle reads the field when it builds
     * the payload, so a new id takes effect at the next cycle.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;

    }

    /**
     * Runs its steps in order: claim the flag, initialise Bluetooth, check the id, compute
     * measured power, then start the timer and run a cycle. An init failure notifies
     * onAdvertiseError, while a missing id only logs.
     */
    public void start(){
        if (!isAdvertising.compareAndSet(false, true)){
            Plog.v("Already started!");
            return;
        }

        if (!initBluetooth()) {
            Plog.e("Cannot start");
            isAdvertising.set(false);
            listeners.advertise(BleDeviceAdvertiser.Listener::onAdvertiseError);
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            Plog.w("DeviceID is not available. Won't start advertising");
            isAdvertising.set(false);
            return;
        }

        measuredPower = getMeasuredPower0(Build.MODEL);

        cycleTimer.start();
        cycleTimer.runCycle();
    }

    /**
     * Stops the timer first so that no new active cycle can begin, then clears the pending flag
     * and stops the radio, which also notifies onAdvertiserStop.
     */
    public void stop() {
        if (!isAdvertising.compareAndSet(true, false)) {
            Plog.v("Already stopped");
            return;
        }

        cycleTimer.stop();
        isStartPending.set(false);
        stopAdvertising();
    }

    /**
     * The timer takes the silence duration first and the advertise duration second, both converted
     * from seconds to milliseconds in long arithmetic; a configured value of 5 becomes 5000 ms.
     */
    private CycleTimer createCycleTimer(BleDeviceAdvertiserConfiguration config) {
        return new CycleTimer("BleDeviceAdvertiser",
                (long) config.getSilenceDuration() * 1000L,
                (long) config.getAdvertiseDuration() * 1000L,
                this::startAdvertisingCycle,
                this::stopAdvertisingCycle
        );
    }

    public void reconfigure(BleDeviceAdvertiserConfiguration config) {
    	// The new configuration takes effect only through the restart below; the timer is rebuilt
    	// with the new durations and beacon data is built from config on each cycle.
    	this.config = config;
	    // stop does nothing if the advertiser was not running, but start below always runs, so
	    // reconfiguring a stopped advertiser also starts it.
	    stop();
        cycleTimer = createCycleTimer(config);
        start();
    }

    public void addListener(BleDeviceAdvertiser.Listener listener) {
    	listeners.addListener(listener);
    }

    public void removeListener(BleDeviceAdvertiser.Listener listener) {
    	listeners.removeListener(listener);
    }

    /**
     * Fetches the manager, then the adapter, then the LE advertiser. Any null or exception returns
     * false and leaves the fields obtained earlier in place. Only full success clears needsReinit.
     */
    private boolean initBluetooth(){
	    try {
	    	// Initialize BT
		    bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		    if (bluetoothManager == null) {
			    Plog.e("Cannot access BT Service");
			    return false;
		    }
		    bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Plog.e("Cannot access BT adapter");
            return false;
        }
	    	leAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        if (leAdvertiser == null) {
            Plog.e("Cannot access BT advertiser");
            return false;
        }
        needsReinit.set(false);
        return true;
	    } catch (SecurityException se) {
		    Plog.e("Security exception while setting up advertiser - " + se.getMessage());
	    } catch (Exception e) {
		    Plog.e("Exception while setting up advertiser - " + e.getMessage());
	    }
	    return false;
    }

    /**
     * Runs at the start of each active cycle using the adapter from the last initBluetooth. When
     * Bluetooth is off, the cycle is skipped with no listener call and the next cycle checks
     * again.
     */
    private void restartIfNeeded() {
    	if (!bluetoothAdapter.isEnabled()) {
    		Plog.e("Bluetooth is turned off!");
    		return;
	    }

	    if (needsReinit.get() && !initBluetooth()) {
            Plog.e("Cannot re-initialize bluetooth peripheral.");
            listeners.advertise(BleDeviceAdvertiser.Listener::onAdvertiseError);
            return;
        }
        startBleAdvertisement();
    }

    /**
     * Runs both from stop and at the end of every active cycle. The callback object given to
     * startAdvertising is the one passed here, which is why getAdvertiseCallback keeps returning a
     * single instance.
     */
    private void stopAdvertising() {

        if (leAdvertiser != null) {
            if (advertiseCallback != null) {
                leAdvertiser.stopAdvertising(advertiseCallback);
                Plog.v("Stopping iBeacon advertisement");
            } else {
            	Plog.w("Callback (iBeacon) is null. Can't stop advertisement");
            }
        }

        isStartPending.set(false);
        needsReinit.set(true);

        listeners.advertise(BleDeviceAdvertiser.Listener::onAdvertiserStop);
    }

    /**
     * Is synchronized on this instance so that two start attempts cannot interleave.
     * onAdvertiserStart is sent before the pending check, so listeners hear it even when the
     * attempt is skipped.
     */
    private synchronized void startBleAdvertisement(){
        Plog.v("Starting BLE advertisement");
        listeners.advertise(BleDeviceAdvertiser.Listener::onAdvertiserStart);
        if (!isStartPending.compareAndSet(false, true)) {
            Plog.i("Already advertising, won't attempt to advertise");
            return;
        }

        AdvertiseSettings advertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_LOW)
                .build();

        // Only API level 26 and above can report the maximum data length, so older devices log 0;
        // the value is only logged.
        int maxDataLength = ApiLevelChecker.isAtLeastOreo() ? bluetoothAdapter.getLeMaximumAdvertisingDataLength() : 0;
        Plog.d("Max data length (" + maxDataLength + ")");

        // The payload is rebuilt on every cycle, so the current deviceId, config UUID and
        // measuredPower always apply.
        byte[] manufacturerData = buildBeaconData(deviceId, config.getUuidBeacon(), measuredPower);

        if (manufacturerData == null) {
            Plog.e("Cannot produce beacon data - will NOT advertise");
            isStartPending.set(false);
            return;
        }
        if(leAdvertiser != null) {

            // Carries the payload as manufacturer data under ID 76 and leaves out the device name.
            AdvertiseData mAdvertisementData = new AdvertiseData.Builder()
                    .setIncludeDeviceName(false)
                    .addManufacturerData(76, manufacturerData)
                    .build();

            AdvertiseCallback iBeaconCallback = getAdvertiseCallback();
            leAdvertiser.startAdvertising(advertiseSettings, mAdvertisementData, iBeaconCallback);

        }else{
            Plog.e("BleAdvertiser is null. Can't advertise");
            isStartPending.set(false);
        }
    }

    private native int getMeasuredPower0(String model);
    private native int getMajorMinorForDeviceIdAndRssiAtOneMeter0(String deviceId, int measuredPower);

    /**
     * Native code returns one int whose high 16 bits are major and low 16 bits are minor;
     * 0x00030007 gives major 3 and minor 7, logged as "3_7". Because the values are shorts, 0xFFFF
     * logs as -1. The result is null when the UUID yields fewer than 16 bytes.
     */
    private byte[] buildBeaconData(String deviceId, String sdkUuid, int measuredPower) {
        int majorMinor = getMajorMinorForDeviceIdAndRssiAtOneMeter0(deviceId, measuredPower);
        short major = (short) (majorMinor >>> 16);
        short minor = (short) (majorMinor & 65535);
        String beaconIdentifier = major + "_" + minor;
	    Plog.d("Device id: " + beaconIdentifier);
        // Removing hyphens turns a standard 36-character UUID into 32 hex digits, which hexToBytes
        // converts into 16 bytes.
        sdkUuid = sdkUuid.replaceAll("-", "");
        byte[] uuidBytes = hexToBytes(sdkUuid);
        if (uuidBytes.length < 16) {
            Plog.e("UUID {" + sdkUuid + "} is invalid. Cannot advertise.");
            return null;
        }
        // The 23-byte layout is two constant bytes, the 16 UUID bytes, major and minor big-endian
        // (major 0x1234 becomes 0x12, 0x34), and the low 8 bits of measuredPower.
        return new byte[]{(byte) 2, (byte) 21, uuidBytes[0], uuidBytes[1], uuidBytes[2], uuidBytes[3], uuidBytes[4], uuidBytes[5], uuidBytes[6], uuidBytes[7], uuidBytes[8], uuidBytes[9], uuidBytes[10], uuidBytes[11], uuidBytes[12], uuidBytes[13], uuidBytes[14], uuidBytes[15], (byte) (major >>> 8), (byte) major, (byte) (minor >>> 8), (byte) minor, (byte) measuredPower};
    }

    /**
     * Creates the callback lazily, once, and returns the same object for the life of this
     * advertiser.
     */
    private AdvertiseCallback getAdvertiseCallback(){
        if(advertiseCallback != null)
            return advertiseCallback;

        advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
                Plog.v("Began to advertise (iBeacon)");

                listeners.advertise(BleDeviceAdvertiser.Listener::onAdvertiseSuccess);
            }

            @Override
            public void onStartFailure(int i) {
                super.onStartFailure(i);
                Plog.e("Failed to advertise (iBeacon) (" + describeAdvertiseError(i) + ")");
                // Clearing the pending flag lets the next active cycle attempt a fresh start.
                isStartPending.set(false);
                listeners.advertise(BleDeviceAdvertiser.Listener::onAdvertiseError);
            }
        };

        return advertiseCallback;
    }

    /**
     * Packs two hex digits per byte, high nibble first; "0aFF" becomes {0x0A, 0xFF}.
     */
    private byte[] hexToBytes(String s) {
        int len = s.length();

        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) +
                    Character.digit(s.charAt(i + 1), 16));
        }

        return data;
    }

    /**
     * <p>Get a human-readable string describing an {@link AdvertiseCallback} error code.
     * @param error an error code given to an {@link AdvertiseCallback} implementation's
     *          onStartFailure(errorCode) method
     * @return A string describing the error
     */
    private static String describeAdvertiseError(int error) {
        String errorString;
        switch(error) {
            case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
                errorString = "Too many advertisers";
                break;
            case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED:
                errorString = "Already started";
                break;
            case AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR:
                errorString = "Internal error";
                break;
            case AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                errorString = "Unsupported";
                break;
            case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE:
                errorString = "Data too large";
                break;
            default:
                errorString = "Unknown";
        }

        return errorString;
    }

	/**
	 * onAdvertiserStart and onAdvertiserStop fire on every cycle, not only on start() and stop();
	 * onAdvertiseSuccess and onAdvertiseError report the outcome of each radio start or
	 * initialisation.
	 */
	public interface Listener {
		void onAdvertiserStart();
		void onAdvertiseSuccess();
		void onAdvertiseError();
		void onAdvertiserStop();
	}
}
