/*
 * Represents one received signal strength reading from a Bluetooth beacon identified by its
 * advertised local name, along with its log record time and device address. fromLogRecord turns
 * raw beacon data into a measurement. The constructor swaps the identifier for its SlBeaconName
 * form when one exists. withRssi copies a reading with a new strength value. The nested adapter
 * collects JSON fields one at a time, checks the required ones in validate and builds the
 * measurement, while its writeFields produces the output used by toJson and writeJson.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * A signal strength measurement of a generic Bluetooth beacon.
 */
public class AndroidGenericBleMeasurement implements Measurement, WifiScanMeasurement, SdkEventMarker {


    private LogRecordTime logRecordTime;

    private BeaconIdentifier id;
    private double rssi;
    private String address;

    public AndroidGenericBleMeasurement(LogRecordTime logRecordTime, BeaconIdentifier id, double rssi, String address) {
        this.logRecordTime = logRecordTime;
        // When asSlBeaconName yields a value, it replaces the given id, so getBeaconIdentity,
        // getBeaconType, equals and the JSON output all use that form; otherwise the id is stored
        // unchanged.
        SlBeaconName canonicalId = id.asSlBeaconName();
        if (canonicalId != null) {
            this.id = canonicalId;
        } else {
            this.id = id;
        }

        this.rssi = rssi;
        this.address = address;
    }

    public static AndroidGenericBleMeasurement fromLogRecord(BeaconData record) {
        String beaconName = null;
        // Ad fields are scanned in order, and the first one carrying either a shortened or a
        // complete local name wins; e.g. fields [complete "A", shortened "B"] give "A".
        for (AdField adField: record.getAdFields()) {
            if (adField instanceof LocalShortenedNameAdField) {
                beaconName = ((LocalShortenedNameAdField) adField).getName();
                break;
            } else if (adField instanceof CompleteLocalNameAdField) {
                beaconName = ((CompleteLocalNameAdField) adField).getText();
                break;
            }
        }

        // A record with neither name field yields null rather than a measurement, so callers must
        // handle null; the name is interned through BeaconCache before it becomes the identifier.
        if (beaconName != null) {
            return new AndroidGenericBleMeasurement(record.getLogRecordTime(),
                    BeaconCache.intern(new BeaconName(beaconName)), record.getRssi(), record.getAddress());
        } else {
            return null;
        }
    }

    @Override
    public AndroidEventType getRecordType() {
        return measurementType;
    }

    @Override
    public BeaconIdentity getBeaconIdentity() {
        return id;
    }

    @Override
    public double getRssi() {
        return rssi;
    }

    /**
     * Readings of this type always count as active, and their transmit power is always reported as
     * UNDEFINED.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public SellarenTxPower getTxPower() {
        return SellarenTxPower.UNDEFINED;
    }

    /**
     * Returns a new instance instead of mutating this one; the copy runs through the constructor
     * again, so the stored id is passed to asSlBeaconName once more.
     */
    @Override
    public Measurement withRssi(double v) {
        return withRssi3(v);
    }

    @Override
    public void toJson(JsonWriter2 writer) throws IOException {
        new AndroidGenericBleMeasurementAdapter().writeFields(writer, this);
    }

    @Override
    public String toString() {
        return "AndroidGenericBleMeasurement{" +
                "logRecordTime=" + logRecordTime +
                ", id=" + id +
                ", rssi=" + rssi +
                ", address='" + address + '\'' +
                '}';
    }

    public AndroidGenericBleMeasurement withRssi3(double rssi) {
        return new AndroidGenericBleMeasurement(this.logRecordTime, this.id, rssi, address);
    }

    /**
     * toJson calls the adapter's writeFields directly, while this goes through the adapter's
     * inherited writeObject.
     */
    public void writeJson(JsonWriter2 out) throws IOException {
        new AndroidGenericBleMeasurementAdapter().writeObject(out, this);
    }


    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }

    @Override
    public double getTimeSeconds() {
        // Converts the receive time from nanoseconds to seconds, e.g. 2_500_000_000 ns gives 2.5
        // s.
        return getLogRecordTime().receiveTimeNs * 1E-9;
    }

    @Override
    public BeaconType getBeaconType() {
        return id.getType();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidGenericBleMeasurement that = (AndroidGenericBleMeasurement) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits hashing in hashCode.
        if (Double.compare(that.rssi, rssi) != 0) return false;
        if (logRecordTime != null ? !logRecordTime.equals(that.logRecordTime) : that.logRecordTime != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return address != null ? address.equals(that.address) : that.address == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = logRecordTime != null ? logRecordTime.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        temp = Double.doubleToLongBits(rssi);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }

    /**
     * Holds each parsed field as a nullable value until build; a fresh instance from newAdapter
     * starts with every field null.
     */
    public static class AndroidGenericBleMeasurementAdapter extends JsonTypeAdapter {
        private BeaconIdentifier id = null;
        private Double rssi = null;
        private Integer frequency = null;
        private LogRecordTime logRecordTime = null;
        private String address = null;

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }

        public AndroidGenericBleMeasurement build() throws JsonException {
            // rssi is auto-unboxed here, so building after no rssi was read throws
            // NullPointerException; validate reports a missing id, rssi or logRecordTime as
            // MissingFieldException instead, while address may stay null.
            return new AndroidGenericBleMeasurement(logRecordTime, id, rssi, address);
        }

        @Override
        public boolean readField(String name, JsonReader2 reader) throws IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(name)) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(reader);
            } else if ("id".equals(name)) {
                id = BeaconIdentifier.create(reader.readText());
            } else if ("rssi".equals(name)) {
                rssi = reader.readDouble();
            } else if ("frequency".equals(name)) {
                frequency = reader.readInt();
            } else if ("address".equals(name)) {
                address = reader.readText();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public JsonTypeAdapter<AndroidGenericBleMeasurement> newAdapter() {
            return new AndroidGenericBleMeasurementAdapter();
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            if (id == null) {
                throw new MissingFieldException("id object is missing");
            }

            if (rssi == null) {
                throw new MissingFieldException("rssi field is missing");
            }

            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel v) throws PayloadItem, IOException {
            writeFields(writer, (AndroidGenericBleMeasurement) v);
        }

        public void writeFields(JsonWriter2 out, AndroidGenericBleMeasurement value)
                throws IOException {
            out.startObjectField("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(out, value.logRecordTime);
            out.endObject();
            // The identifier is written as its id string, which assumes id is non-null; address is
            // left out entirely when null, and readField then leaves it null on reading back.
            out.writeField("id", value.id.getIdString());
            out.writeField("rssi", value.rssi);
            if (value.address != null) {
                out.writeField("address", value.address);
            }
        }
    }

    /**
     * Shared record type returned by getRecordType for every instance.
     */
    public static final AndroidEventType measurementType = AndroidEventType.ANDROID_GENERIC_BLE;
}
