/*
 * Keeps one shared, insertion-ordered set of BeaconDevice objects and looks them up by MAC address
 * or by major/minor pair. The lazy singleton creates the set on the first getInstance call. Adding
 * and lookups synchronize on that one instance.
 */
package com.brabevel;

import android.bluetooth.BluetoothDevice;

import com.brabevel.core.nativecore.wrappers.Plog;

import java.util.LinkedHashSet;

public class DeviceCache {
    private static DeviceCache instance;
    private final LinkedHashSet<BeaconDevice> devices;

    private DeviceCache() {
        devices = new LinkedHashSet<BeaconDevice>();
    }

    public static DeviceCache getInstance() {
        if (instance == null) {
            instance = new DeviceCache();
        }

        return instance;
    }

    public synchronized boolean addDevice(BeaconDevice device) {
        Plog.v("Caching device (" + device.getBluetoothDevice().getAddress() + ") (" + device.getAdvertisement() + ")");
        // Returns false when an equal device (same id, or same MAC) is already cached. The
        // constant BeaconDevice hash leaves the set to decide by equals alone.
        return devices.add(device);
    }

    public synchronized BeaconDevice findByDevice(BluetoothDevice device) {
        Plog.v("Searching among (" + devices.size() + ") devices for (" + device.getAddress() + ")");

        for (BeaconDevice d : devices) {
            // Matches on MAC, ignoring case, even for devices that have a device id.
            if (d.getBluetoothDevice().getAddress().equalsIgnoreCase(device.getAddress())) {
                return d;
            }
        }

        return null;
    }

    public synchronized BeaconDevice findByBeaconIds(short major, short minor) {
        Plog.v("Searching among (" + devices.size() + ") devices for (major=" + major + ", minor = " + minor + ")");

        for (BeaconDevice d : devices) {
            if (d.hasBeaconIds() && d.getMajor().shortValue() == major && d.getMinor().shortValue() == minor) {
                return d;
            }
        }

        return null;
    }
}
