/*
 * Represents a beacon sighting known only by its device address and signal strength, with the
 * identity derived from the address rather than from advertised fields. The constructor computes
 * every derived field once from the log record time, and withRssi builds a new instance from the
 * same time and address instead of changing this one.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class BeaconMeasurement implements Measurement, PositionFix {
    private final String address;
    private final double rssi;
    private boolean isActive;
    private final BeaconIdentity beaconId;
    private final BeaconType proximity;
    private final String name;
    private final long timeInNanos;
    private final double timeInSeconds;
    private final DeviceOs unit;
    private final boolean isValid;
    private final long timestamp;
    private final LogRecordTime logRecordTime;

    public BeaconMeasurement(BeaconData beaconData) {
        this(beaconData.getLogRecordTime(), beaconData.getAddress(), beaconData.getRssi());
    }

    public BeaconMeasurement(LogRecordTime logRecordTime, String address, double rssi) {
        this.logRecordTime = logRecordTime;
        this.address = address;
        this.rssi = rssi;
        // The address is wrapped in a BeaconName and passed through BeaconCache.intern;
        // checkNotNullExpressionValue throws if that returns null.
        BeaconName internedName = BeaconCache.intern(new BeaconName(this.getAddress()));
        Intrinsics.checkNotNullExpressionValue(internedName, "QuantityIdCache.getCache\u2026Name(BeaconName(address))");
        this.beaconId = (BeaconIdentity)internedName;
        this.proximity = BeaconType.UNDEFINED;
        this.name = this.getAddress();
        // The record time is dereferenced here, so a null LogRecordTime throws a
        // NullPointerException during construction.
        this.timeInNanos = this.logRecordTime.receiveTimeNs;
        // Seconds come from wall-clock milliseconds, not the nanosecond receive time; for example
        // 1,500 ms gives 1.5 s.
        this.timeInSeconds = (double)this.logRecordTime.receiveTimeMs1970 * 0.001D;
        this.unit = DeviceOs.ANDROID;
        this.isValid = true;
        this.timestamp = this.logRecordTime.receiveTimeMs1970;
    }

    public String getAddress() {
        return this.address;
    }

    @Override
    public BeaconIdentity getBeaconIdentity() {
        return this.beaconId;
    }
    @Override
    public double getRssi() {
        return this.rssi;
    }
    @Override
    public double getTimeSeconds() {
        return this.timeInSeconds;
    }
    @Override
    public BeaconType getBeaconType() {
        return this.proximity;
    }
    @Override
    public boolean isActive() { return this.isActive; }
    @Override
    public SellarenTxPower getTxPower() {
        return Measurement.MeasurementHelper.toMeasurementRecord((Measurement)this);
    }
    @Override
    public Measurement withRssi(double rssi) {
        // Rebuilding through the constructor repeats the interning and all derived fields for the
        // new rssi.
        return (Measurement)(new BeaconMeasurement(this.logRecordTime, this.getAddress(), rssi));
    }
}
