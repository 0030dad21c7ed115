/*
 * Holds the state of one Bluetooth beacon: its identity (device id, major/minor, advertisement,
 * and MAC through the BluetoothDevice), its connection state and a set of timestamped event logs.
 * Record methods append the current time to a log, and some of them also refresh lastSeenMillis.
 * Count methods report how many entries fall within timeoutMillis and prune older ones from the
 * front. Identity drives both the Identified state and equality, and equality falls back to the
 * MAC address unless both sides have a device id. Record and count methods are synchronized on the
 * instance.
 */
package com.brabevel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.brabevel.core.nativecore.wrappers.Plog;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class BeaconDevice {
    public final AtomicReference<BluetoothGattCharacteristic> characteristic;
    public final AtomicReference<BluetoothGattCharacteristic> secondaryCharacteristic;
    /**
     * Every instance and every count method share this window. An entry exactly 300000 ms old
     * still counts.
     */
    static long timeoutMillis = 5L * 60L * 1000L; // five minutes
    /**
     * Each log is appended in call order, so timestamps ascend. The count methods rely on that by
     * stopping at the first recent entry.
     */
    final LinkedList<BleDetection> detections;
    final LinkedList<Long> connectAttemptTimes;
    final LinkedList<Long> connectionTimes;
    final LinkedList<Long> disconnectionTimes;
    final LinkedList<Long> serviceDiscoveryTimes;
    final LinkedList<Long> updateTimes;
    final LinkedList<Long> notificationTimes;
    final LinkedList<Long> readRequestTimes;
    final LinkedList<Long> readResultTimes;
    final LinkedList<Long> readFailureTimes;
    final LinkedList<Long> writeTimes;
    private Short major = null;
    private Short minor = null;
    private String advertisement = null;
    private int rssi = 0;
    @Expose
    private String deviceId;
    public BluetoothGatt gatt = null;

    @Expose
    private ConnectionState state;

    @Expose
    private long lastSeenMillis;
    private BluetoothDevice bluetoothDevice;

    @Expose
    private int rssiAtOneMeter;

    @Expose
    private String name;

    public int getRssiAtOneMeter() {
        return rssiAtOneMeter;
    }

    public void setRssiAtOneMeter(int rssiAtOneMeter) {
        this.rssiAtOneMeter = rssiAtOneMeter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BeaconDevice(BluetoothDevice btDevice) {
        deviceId = "";
        state = ConnectionState.Unknown;
        // -1 marks a device never seen, and DeviceQueue.removeStale always treats it as stale.
        lastSeenMillis = -1;
        characteristic = new AtomicReference<>(null);
        secondaryCharacteristic = new AtomicReference<>(null);
        bluetoothDevice = btDevice;
        // Holds Integer.MIN_VALUE until setRssiAtOneMeter is called.
        rssiAtOneMeter = Integer.MIN_VALUE;
        name = "";

        detections = new LinkedList<>();
        connectAttemptTimes = new LinkedList<>();
        connectionTimes = new LinkedList<>();
        disconnectionTimes = new LinkedList<>();
        serviceDiscoveryTimes = new LinkedList<>();
        updateTimes = new LinkedList<>();
        notificationTimes = new LinkedList<>();
        readRequestTimes = new LinkedList<>();
        readResultTimes = new LinkedList<>();
        readFailureTimes = new LinkedList<>();
        writeTimes = new LinkedList<>();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // This only promotes the state: an id that leaves the device unidentified keeps whatever
        // state it had.
        updateIdentifiedState();
    }

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }

    void updateIdentifiedState() {
        if (isIdentified()) {
            setState(ConnectionState.Identified);
        }
    }

    public long getLastSeenMillis() {
        return lastSeenMillis;
    }

    void markSeen() {
        this.lastSeenMillis = System.currentTimeMillis();
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        // A change (compared ignoring case) made after the device is identified is logged as an
        // error but still applied. The first value and any change before identification are not
        // logged.
        if (this.advertisement != null && !this.advertisement.equalsIgnoreCase(advertisement) && this.isIdentified()) {
            Plog.e("BT adv has changed from |" + this.advertisement + "| to |" + advertisement + "|");
        }
        this.advertisement = advertisement;
    }

    public int getRssi() {
        return rssi;
    }

    public synchronized boolean isIdentified() {
        // A device counts as identified with a non-empty device id or with both major and minor
        // present; either alone is enough.
        return !TextUtils.isEmpty(deviceId) || hasBeaconIds();
    }

    public Short getMajor() {
        return major;
    }

    public void setMajor(short major) {
        this.major = major;
    }

    public Short getMinor() {
        return minor;
    }

    public void setMinor(short minor) {
        this.minor = minor;
    }

    public boolean hasBeaconIds() {
        return major != null && minor != null;
    }

    boolean isWithinTimeout(long timeMillis) {
        long now = System.currentTimeMillis();
        // A future timestamp gives a negative difference and so counts as recent.
        return (now - timeMillis) <= timeoutMillis;
    }

    /**
     * Walks from the oldest entry until the first recent one, remembering the index of the last
     * stale entry. It then clears the entries before that index and returns the number after it.
     * Example: with [old, old, old, new, new], last is 2, the first two are removed, leaving [old,
     * new, new], and 2 is returned. A later call finds last at 0, removes nothing and again
     * returns 2.
     */
    private int countRecent(List<Long> list) {
        int size = list.size();
        int n = 0;
        int last = -1;
        for (n = 0; n < size; n++) {
            Long value = list.get(n);
            if (isWithinTimeout(value)) {
                break;
            }
            last = n;
        }

        if (last >= 0) {
            list.subList(0, last).clear();
        }

        return size - (last + 1);
    }

    /**
     * Refreshes lastSeenMillis and the latest rssi, then logs a detection stamped with its own
     * current time.
     */
    public synchronized BleDetection addDetection(int rssi) {
        markSeen();
        this.rssi = rssi;
        BleDetection detection = new BleDetection(this, rssi);
        detections.add(detection);
        return detection;
    }

    /**
     * Applies the same pruning and counting rule as countRecent to detection timestamps.
     */
    public synchronized int countRecentDetections() {
        int size = detections.size();
        int n = 0;
        int last = -1;
        for (n = 0; n < size; n++) {
            BleDetection d = detections.get(n);
            if (isWithinTimeout(d.getTimestamp())) {
                break;
            }
            last = n;
        }

        if (last >= 0) {
            detections.subList(0, last).clear();
        }

        return size - (last + 1);
    }

    public synchronized void recordConnectAttempt() {
        connectAttemptTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized int countConnectAttempts() {
        return countRecent(connectAttemptTimes);
    }

    /**
     * Connection, update and read-result records also count as sightings and refresh
     * lastSeenMillis; the other record methods do not.
     */
    public synchronized void recordConnection() {
        markSeen();
        connectionTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized int countConnections() {
        return countRecent(connectionTimes);
    }

    public synchronized void recordDisconnection() {
        disconnectionTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized int countDisconnections() {
        return countRecent(disconnectionTimes);
    }

    /**
     * The service discovery and update logs have no count method here, so nothing in this class
     * prunes them.
     */
    public synchronized void recordServiceDiscovery() {
        serviceDiscoveryTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized void recordUpdate() {
        markSeen();
        updateTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized void recordNotification() {
        notificationTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized int countNotifications() {
        return countRecent(notificationTimes);
    }

    public synchronized void recordReadRequest() {
        readRequestTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized int countReadRequests() {
        return countRecent(readRequestTimes);
    }

    public synchronized void recordReadResult() {
        markSeen();
        readResultTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized int countReadResults() {
        return countRecent(readResultTimes);
    }

    public synchronized void recordReadFailure() {
        readFailureTimes.add(new Long(System.currentTimeMillis()));
    }

    public synchronized int countReadFailures() {
        return countRecent(readFailureTimes);
    }

    private int discoveryFailures = 0;
    private String uuid;

    /**
     * A plain counter with no time window; only resetForRecovery sets it back to zero.
     */
    public synchronized void incrementDiscoveryFailures() {
        discoveryFailures++;
    }

    public synchronized int getDiscoveryFailures() {
        return discoveryFailures;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Forgets the failed attempt, so the device is tried afresh when it is queued again.
     */
    public synchronized void resetForRecovery() {
        discoveryFailures = 0;
        // The recorded disconnection feeds countDisconnections. Connect attempts stay logged, so
        // DeviceQueue.pollBest still weighs them.
        recordDisconnection();
    }

    /**
     * A positive count adds an asterisk in toString and makes DeviceQueue.pollBest choose the
     * device ahead of detection-based ranking.
     */
    public synchronized int countWrites() {
        return countRecent(writeTimes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BeaconDevice that = (BeaconDevice) o;

        // Ids decide only when both sides have a non-empty one, compared ignoring case. Otherwise
        // MAC addresses are compared ignoring case, which needs both BluetoothDevice references to
        // be set.
        if (deviceId != null && deviceId.length() > 0 && that.deviceId != null && that.deviceId.length() > 0) {
            return deviceId.equalsIgnoreCase(that.deviceId);
        }

        return getBluetoothDevice().getAddress().equalsIgnoreCase(that.getBluetoothDevice().getAddress());
    }

    /**
     * equals may match on either the device id or the MAC address, and the id can change later,
     * so no field-based hash stays consistent with it.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        // Calls the count methods, so printing a device also prunes its stale log entries.
        // Example: BleDevice[*(2)id(ab) state(Identified) rssi(-60) ... btAdv(null)].
        String listCharacter = "BleDevice[";
        int writeCount = countWrites();
        if (writeCount > 0) {
            listCharacter += "*";
            listCharacter += "(" + writeCount + ")";
        }
        if (deviceId != null && deviceId.length() > 0) {
            listCharacter += "id(" + deviceId + ") ";
        }
        listCharacter += "state(" + state + ") ";
        listCharacter += "rssi(" + rssi + ") ";
        listCharacter += "rssiAtOneMeter(" + rssiAtOneMeter + ") ";
        listCharacter += "scan(" + countRecentDetections() + ") ";
        listCharacter += "conn(" + countConnections() + "-" + countDisconnections() + "/" + countConnectAttempts() + ") ";
        listCharacter += "read(" + countReadResults() + "-" + countReadFailures() + "/" + countReadRequests() + ") ";
        listCharacter += "time(" + lastSeenMillis + ")";
        if (bluetoothDevice != null) {
            listCharacter += " MAC(" + bluetoothDevice.getAddress() + ")";
        }
        listCharacter += " btAdv(" + this.advertisement + ")";

        listCharacter += "]";

        return listCharacter;
    }

    public enum ConnectionState {
        // error states: negative values
        Unknown(-9),
        Ignored(-3),
        Disconnected(-2),
        Disconnecting(-1),

        // regular states: non-negative values
        Detected(0),
        Connecting(1),
        Connected(2),
        DiscoveredServices(3),
        Identified(4);

        private int value;

        ConnectionState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
