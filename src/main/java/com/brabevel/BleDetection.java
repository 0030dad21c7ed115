/*
 * Records one scan sighting of a BeaconDevice: the rssi and the time of construction, both fixed
 * for the life of the object.
 */
package com.brabevel;

import com.brabevel.core.nativecore.wrappers.Plog;

public class BleDetection {
    private static String TAG = "BleDeviceDetection";
    private final BeaconDevice device;
    private final long rssi;
    private final long timestamp;

    public BleDetection(BeaconDevice device, long rssi) {
        this.device = device;

        // A non-negative rssi is logged as invalid but still stored.
        if (rssi >= 0)
            Plog.e("Invalid rssi (" + rssi + ")");

        this.rssi = rssi;
        this.timestamp = System.currentTimeMillis();
    }

    public BeaconDevice getDevice() {
        return device;
    }

    public long getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "BleDeviceDetection{" +
                "device='" + device.toString() + '\'' +
                ", rssi=" + rssi +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BleDetection detection = (BleDetection) o;

        // Two detections are equal only when rssi, timestamp and device all match. The device
        // comparison uses BeaconDevice.equals, so it goes by id or MAC.
        if (rssi != detection.rssi) return false;
        if (timestamp != detection.timestamp) return false;

        return device.equals(detection.device);

    }

    @Override
    public int hashCode() {
        // BeaconDevice.hashCode always returns 0, so the hash depends only on rssi and timestamp,
        // each folded from 64 bits.
        int result = device.hashCode();
        result = 31 * result + (int) (rssi ^ (rssi >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
