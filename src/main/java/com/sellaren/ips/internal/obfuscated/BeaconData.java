/*
 * Holds one received BLE advertisement: its log record time, device address, integer RSSI, an
 * integer type and the ad fields parsed from its scan record. The type is not exposed by a getter
 * and appears only in toString.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public class BeaconData {
    private LogRecordTime logRecordTime;
    private List<AdField> adFields;
    private String address;
    private int rssi;
    private int type;

    public BeaconData(LogRecordTime logRecordTime, String address, int rssi, int type, List<AdField> adFields) {
        this.logRecordTime = logRecordTime;
        this.address = address;
        this.rssi = rssi;
        this.type = type;
        this.adFields = adFields;
    }

    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    public List<AdField> getAdFields() {
        return adFields;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Widens the stored int, so -67 is returned as -67.0.
     */
    public double getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "BeaconData{" +
                "logRecordtime=" + logRecordTime +
                ", adFields=" + adFields +
                ", address='" + address + '\'' +
                ", rssi=" + rssi +
                ", type=" + type +
                '}';
    }
}
