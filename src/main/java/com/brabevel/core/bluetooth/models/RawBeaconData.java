/*
 * Holds one beacon reading as final fields: major and minor values, a UUID string, a signal
 * strength, advertisement key-value data and a timestamp. The constructor is private, so instances
 * can only come from the nested Builder. Callers set fields on a Builder in any order and call
 * build(), which copies the Builder's current values into a new instance.
 */
package com.brabevel.core.bluetooth.models;

import java.util.Map;

public class RawBeaconData {


    private final short major;
    private final short minor;
    private final String uuid;
    private final int rssi;
    private final Map<String, String> advertisementData;
    private final long timestamp;

    private RawBeaconData(short major, short minor, String uuid, int rssi, Map<String, String> advertisementData, long timestamp) {
        this.major = major;
        this.minor = minor;
        this.uuid = uuid;
        this.rssi = rssi;
        this.advertisementData = advertisementData;
        this.timestamp = timestamp;
    }

    public short getMajor() {
        return major;
    }

    public short getMinor() {
        return minor;
    }

    public String getUuid() {
        return uuid;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Returns the very map that was given to the Builder, not a copy, so changes made to that map
     * elsewhere show up here.
     */
    public Map<String, String> getAdvertisementData() {
        return advertisementData;
    }

    public long getTimestamp() {
        return timestamp;
    }


    /**
     * Fields left unset build as 0 or null. build() can be called again to make further instances
     * from the same values.
     */
    public static final class Builder {
        private short major;
        private short minor;
        private String uuid;
        private int rssi;
        private Map<String, String> advertisementData;
        private long timestamp;

        public Builder setMajor(short major) {
            this.major = major;
            return this;
        }

        public Builder setMinor(short minor) {
            this.minor = minor;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder setAdvertisementData(Map<String, String> advertisementData) {
            this.advertisementData = advertisementData;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public RawBeaconData build() {
            return new RawBeaconData(major, minor, uuid, rssi, advertisementData, timestamp);
        }
    }
}
