/*
 * Represents one Eddystone UID sighting on Android: the log record time, device address, RSSI,
 * parsed UID identity and ranging byte. The constructor derives the remaining fields, an
 * "ED"-prefixed key, a fixed ANDROID platform and the receive time in milliseconds, from these
 * five inputs, and equals, hashCode and withRssi work only on the inputs. The nested builder
 * converts the five inputs to and from JSON and checks that all are present, and the factory
 * builds a measurement from BeaconData by picking its first Eddystone UID ad field.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A single eddystone UID measurement of the Android platform.
 */
public final class AndroidEddystoneUidMeasurement implements Measurement, PositionFix, SdkEventMarker {

    /**
     * The factory's constructor is private, so callers reach it through this shared instance.
     */
    public static final AndroidEddystoneUidMeasurementFactory FACTORY = new AndroidEddystoneUidMeasurementFactory();
    private final LogRecordTime logRecordTime;
    private final String address;
    private final double rssi;
    private final EddystoneUidQuantityId uidQuantity;
    private final byte rangingData;
    /**
     * Holds the same reference as uidQuantity; getBeaconIdentity returns this one.
     */
    private final EddystoneUidQuantityId uidQuantityRef;
    private final AndroidEventType type;
    private final String key;
    private final boolean enabled;
    private final DeviceOs platform;
    private final boolean primary;
    private final boolean secondary;
    private final long timeMillis;

    public AndroidEddystoneUidMeasurement(LogRecordTime logRecordTime, String address, double rssi,
            EddystoneUidQuantityId eddystoneUidQuantityId, byte rangingData) {
        this.logRecordTime = logRecordTime;
        this.address = address;
        this.rssi = rssi;
        this.uidQuantity = eddystoneUidQuantityId;
        this.rangingData = rangingData;
        uidQuantityRef = eddystoneUidQuantityId;
        type = AndroidEventType.ANDROID_EDDYSTONE;
        // Calls getUid on the identity, so a null eddystoneUidQuantityId throws
        // NullPointerException here; the key is "ED" followed by the hex of the UID bytes.
        key = "ED" + ByteUtils.toHex(eddystoneUidQuantityId.getUid());
        enabled = true;
        platform = DeviceOs.ANDROID;
        // Both flags come from the fixed ANDROID platform, so they are the same on every instance.
        primary = getPlatform().isAndroid();
        secondary = getPlatform().isIos();
        // Read once at construction, so the log record time must be non-null.
        timeMillis = getLogRecordTime().receiveTimeMs1970;
    }

    @Override
    public AndroidEventType getRecordType() {
        return type;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        new AndroidEddystoneUidMeasurementBuilder().write(jg, this);
    }

    @Override
    public EddystoneUidQuantityId getBeaconIdentity() {
        return uidQuantityRef;
    }

    @Override
    public AndroidEddystoneUidMeasurement withRssi(double rssi) {
        // Keeps time, address, identity and ranging byte and changes only the RSSI; the
        // constructor recomputes every derived field for the new object.
        return new AndroidEddystoneUidMeasurement(getLogRecordTime(), getAddress(), rssi, uidQuantity, rangingData);
    }

    public void writeFields(JsonWriter2 jg) throws IOException {
        // AndroidBleScan's writer calls this for each Eddystone element of its array.
        new AndroidEddystoneUidMeasurementBuilder().writeObject(jg, this);
    }

    @Override
    public double getRssi() {
        return rssi;
    }

    @Override
    public double getTimeSeconds() {
        // Nanoseconds to seconds; for example 1,000,000,000 ns gives 1.0.
        return getLogRecordTime().receiveTimeNs * 1e-09;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AndroidEddystoneUidMeasurement) {
                AndroidEddystoneUidMeasurement that = (AndroidEddystoneUidMeasurement) o;
                // Compares only the five constructor inputs, since every other field follows from
                // them. Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
                if (Objects.equals(getLogRecordTime(), that.getLogRecordTime())
                        && Objects.equals(getAddress(), that.getAddress())
                        && Double.compare(getRssi(), that.getRssi()) == 0
                        && Objects.equals(uidQuantity, that.uidQuantity) && rangingData == that.rangingData) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public BeaconType getBeaconType() {
        return uidQuantity.getBeaconType();
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    public DeviceOs getPlatform() {
        return platform;
    }

    @Override
    public int hashCode() {
        // Folds the same five inputs as equals, each as result * 31 + hash; the RSSI hash XORs the
        // high and low 32 bits of its long bits, and the ranging byte is added as a signed value,
        // so a byte of -59 adds -59.
        LogRecordTime time = getLogRecordTime();
        int result = (time != null ? time.hashCode() : 0) * 31;
        String addr = getAddress();
        result = (result + (addr != null ? addr.hashCode() : 0)) * 31;
        long rssiBits = Double.doubleToLongBits(getRssi());
        return ((result + (int) (rssiBits ^ rssiBits >>> 32)) * 31 + (uidQuantity != null ? uidQuantity.hashCode() : 0)) * 31
                + rangingData;
    }

    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    public String getAddress() {
        return address;
    }

    public final byte getRangingData() {
        return rangingData;
    }

    @Override
    public SellarenTxPower getTxPower() {
        // Delegates to MeasurementHelper, which returns the PositionFixDefaults default quality
        // for this measurement.
        return Measurement.MeasurementHelper.toMeasurementRecord(this);
    }

    @Override
    public String toString() {
        return "AndroidEddystoneUidMeasurement(logRecordTime=" + getLogRecordTime() + ", address=" + getAddress()
                + ", rssi=" + getRssi() + ", eddystoneUidQuantityId=" + uidQuantity + ", rangingData="
                + (int) rangingData + ")";
    }

    /**
     * Follows the same read, validate and create steps as the other adapters; rssi and rangingData
     * are wrapper types so that null marks a key not yet read.
     */
    public static final class AndroidEddystoneUidMeasurementBuilder extends JsonTypeAdapter<AndroidEddystoneUidMeasurement> {
        private LogRecordTime logRecordTime;
        private String address;
        private Double rssi;
        private EddystoneUidQuantityId uidQuantity;
        private Byte rangingData;
        /**
         * One constant per key, shared by readField, writeValue and validate messages so the three
         * use the same names; the identity is stored under "eddystoneUidQuantityId", not under its
         * field name.
         */
        private final String logRecordTimeName = "logRecordTime";
        private final String addressName = "address";
        private final String rssiName = "rssi";
        private final String uidQuantityName = "eddystoneUidQuantityId";
        private final String rangingDataName = "rangingData";

        public AndroidEddystoneUidMeasurementBuilder() {
            super();
        }

        @Override
        public AndroidEddystoneUidMeasurement createResult() {
            // Unboxes rssi and rangingData, so validate must have confirmed both are present
            // first.
            return new AndroidEddystoneUidMeasurement(logRecordTime, address, rssi, uidQuantity, rangingData);
        }

        @Override
        public void writeValue(JsonWriter2 jg, AndroidEddystoneUidMeasurement obj) throws IOException {
            // The time and the identity are written as nested objects between startObjectField and
            // endObject, which is the shape readField reads back with the matching adapters.
            jg.startObjectField(logRecordTimeName);
            new LogRecordTime.LogRecordTimeBuilder().write(jg, obj.getLogRecordTime());
            jg.endObject();
            jg.writeField(addressName, obj.getAddress());
            jg.writeField(rssiName, obj.getRssi());
            jg.startObjectField(uidQuantityName);
            new EddystoneUidQuantityId.EddystoneUidQuantityIdBuilder().write(jg, obj.uidQuantity);
            jg.endObject();
            jg.writeField(rangingDataName, obj.getRangingData());
        }

        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws ServiceException, JsonException, IOException {
            if (logRecordTimeName.equals(namefield)) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if (addressName.equals(namefield)) {
                address = jp.readText();
            } else if (rssiName.equals(namefield)) {
                rssi = jp.readDouble();
            } else if (uidQuantityName.equals(namefield)) {
                uidQuantity = (EddystoneUidQuantityId) new EddystoneUidQuantityId.EddystoneUidQuantityIdBuilder().readObject(jp);
            } else {
                // The last branch accepts only the rangingData key and returns false for any other
                // name, leaving all holders untouched.
                if (!rangingDataName.equals(namefield)) {
                    return false;
                }
                rangingData = jp.readByte();
            }
            return true;
        }

        @Override
        public void validate() {
            // Reports the first missing field in the order time, address, rssi, identity, ranging
            // byte.
            try {
                if (logRecordTime == null) {
                    throw new MissingFieldException("field " + logRecordTimeName + " is missing");
                }
                if (address == null) {
                    throw new MissingFieldException("field " + addressName + " is missing");
                }
                if (rssi == null) {
                    throw new MissingFieldException("field " + rssiName + " is missing");
                }
                if (uidQuantity == null) {
                    throw new MissingFieldException("field " + uidQuantityName + " is missing");
                }
                if (rangingData == null) {
                    throw new MissingFieldException("field " + rangingDataName + " is missing");
                }
            } catch (Throwable thrown) {
                // The same MissingFieldException object is rethrown unwrapped although validate
                // declares no exceptions.
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public AndroidEddystoneUidMeasurementBuilder newAdapter() {
            return new AndroidEddystoneUidMeasurementBuilder();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final class AndroidEddystoneUidMeasurementFactory {

        private AndroidEddystoneUidMeasurementFactory() {
            super();
        }

        /**
         * Returns null when the beacon carries no Eddystone UID ad field, so callers must check
         * the result.
         */
        public final AndroidEddystoneUidMeasurement fromBeaconData(BeaconData beaconData) {
            List<AdField> adFields = beaconData.getAdFields();
            List<EddystoneUidAdField> uidFields = new ArrayList<>();
            // Keeps only the Eddystone UID fields, in the order the parser produced them.
            for (Object adField : adFields) {
                if (adField instanceof EddystoneUidAdField) {
                    uidFields.add((EddystoneUidAdField) adField);
                }
            }
            // Uses only the first matching field; any further UID fields in the same record are
            // ignored.
            EddystoneUidAdField uidField = (EddystoneUidAdField) CollectionHelpers.firstOrNull(uidFields);
            AndroidEddystoneUidMeasurement measurement;
            if (uidField != null) {
                LogRecordTime logRecordTime = beaconData.getLogRecordTime();
                String address = beaconData.getAddress();
                // BeaconData stores the RSSI as an int, so the measurement gets a whole number,
                // e.g. -67 becomes -67.0.
                double rssi = beaconData.getRssi();
                EddystoneUidQuantityId quantityId = new EddystoneUidQuantityId(uidField);
                byte rangingData = uidField.getRangingData();
                measurement = new AndroidEddystoneUidMeasurement(logRecordTime, address, rssi, quantityId, rangingData);
            } else {
                measurement = null;
            }
            return measurement;
        }
    }
}
