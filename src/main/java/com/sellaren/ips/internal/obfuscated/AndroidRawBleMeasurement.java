/*
 * Keeps one raw Bluetooth LE advertisement as it was received: device name, address, RSSI, a type
 * code, the scan record bytes and the log record time. Beacon-specific views are derived on
 * demand. toBleMeasurement parses the scan record into ad fields through AdFieldParser, and
 * findDecoder offers that result to the Sellaren, iBeacon and generic BLE decoders in turn.
 * getBeaconIdentity and getBeaconType use the decoder that accepts the record, and otherwise fall
 * back to a BeaconName built from the address and the hex scan record. JSON conversion goes
 * through the nested adapter, which carries the scan record as hex text.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AndroidRawBleMeasurement implements CompositePositionFix, SdkEventMarker {
    public static final AndroidEventType RAW_BLE_TYPE = AndroidEventType.ANDROID_RAW_BLE;
    /**
     * This static map is handed to every AdFieldParser that toBleMeasurement creates, so all
     * instances share whatever entries the parser keeps in it.
     */
    private static Map<Integer, SensorKey> decoderCache = new HashMap<>();
    protected final LogRecordTime logRecordTime;
    private String address;
    private String name;
    private byte[] scanRecord;
    private int type;
    private int rssi;

    public AndroidRawBleMeasurement(LogRecordTime logRecordTime2, String name2, String address2, int rssi2, int type2, byte[] scanRecord2) {
        this.logRecordTime = logRecordTime2;
        this.name = name2;
        this.address = address2;
        this.rssi = rssi2;
        this.type = type2;
        this.scanRecord = scanRecord2;
    }

    @Override
    public AndroidEventType getRecordType() {
        return RAW_BLE_TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
        new AndroidRawBleMeasurementAdapter().writeMeasurement(jg, this);
    }

    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }

    @Override
    public BeaconIdentity getBeaconIdentity() {
        // Re-parses the scan record on every call, because no decoder result is stored. When no
        // decoder matches, the identity is the address, a dash and ByteUtils.toHex of the scan
        // record, so two payloads from one address get different identities.
        PositionFix decoder = findDecoder();
        if (decoder == null) {
            return new BeaconName(this.address + "-" + ByteUtils.toHex(this.scanRecord));
        }
        return decoder.getBeaconIdentity();
    }

    @Override
    public double getRssi() {
        return (double) this.rssi;
    }

    @Override
    public double getTimeSeconds() {
        // The time comes from the log record's receive time, not from a separate event field. For
        // example, a receiveTimeNs of 3_000_000_000 gives 3.0 s. getTimeNanos returns the same raw
        // value.
        return ((double) getLogRecordTime().receiveTimeNs) * 1.0E-9d;
    }

    @Override
    public BeaconType getBeaconType() {
        // Reports the matched decoder's type, falling back to the name type like getBeaconIdentity.
        PositionFix decoder = findDecoder();
        if (decoder == null) {
            return BeaconName.TYPE;
        }
        return decoder.getBeaconType();
    }

    @Override
    public boolean isActive() {
        // Always true for a raw record, and getTxPower always reports UNDEFINED, whatever the scan
        // record contains.
        return true;
    }

    @Override
    public SellarenTxPower getTxPower() {
        return SellarenTxPower.UNDEFINED;
    }

    @Override
    public long getTimeNanos() {
        return getLogRecordTime().receiveTimeNs;
    }

    public int hashCode() {
        String str = this.address;
        int i = 0;
        // The hash covers, in order, the address, logRecordTime, name, rssi, the scan record's
        // contents via Arrays.hashCode, and type. Null references count as 0.
        int result = (31 * 1) + (str == null ? 0 : str.hashCode());
        LogRecordTime logRecordTime2 = this.logRecordTime;
        int result2 = (31 * result) + (logRecordTime2 == null ? 0 : logRecordTime2.hashCode());
        String str2 = this.name;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return (31 * ((((31 * ((31 * result2) + i)) + this.rssi) * 31) + Arrays.hashCode(this.scanRecord))) + this.type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AndroidRawBleMeasurement other = (AndroidRawBleMeasurement) obj;
        String str = this.address;
        if (str == null) {
            if (other.address != null) {
                return false;
            }
        } else if (!str.equals(other.address)) {
            return false;
        }
        if (this.logRecordTime == null) {
            if (other.logRecordTime != null) {
                return false;
            }
        } else if (!this.logRecordTime.equals(other.logRecordTime)) {
            return false;
        }
        String str2 = this.name;
        if (str2 == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!str2.equals(other.name)) {
            return false;
        }
        if (this.rssi != other.rssi) {
            return false;
        }
        // Arrays.equals compares byte contents, so records holding equal bytes in separate arrays
        // are equal, and two null arrays also count as equal.
        if (!Arrays.equals(this.scanRecord, other.scanRecord)) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        return true;
    }

    // Tries the known beacon formats in order and returns the first one that matches the scan record.
    public PositionFix findDecoder() {
        // Each call parses the scan record anew. A decoder that returns null passes the record on
        // to the next, so a record the Sellaren decoder accepts is never offered to the iBeacon or
        // generic decoder.
        BeaconData measurement = toBleMeasurement();
        AndroidSellarenBeaconMeasurement sellarenMeasurement = AndroidSellarenBeaconMeasurement.fromBleMeasurement(measurement);
        if (sellarenMeasurement != null) {
            return sellarenMeasurement;
        }
        AndroidIbeaconMeasurement ibeaconMeasurement = AndroidIbeaconMeasurement.fromBeaconData(measurement);
        if (ibeaconMeasurement != null) {
            return ibeaconMeasurement;
        }
        AndroidGenericBleMeasurement genericBleMeasurement = AndroidGenericBleMeasurement.fromLogRecord(measurement);
        if (genericBleMeasurement != null) {
            return genericBleMeasurement;
        }
        return null;
    }

    public BeaconData toBleMeasurement() {
        // Passes the shared decoderCache to a new AdFieldParser and wraps the parsed ad fields
        // with the log record time, address, rssi and type. The name is not carried over.
        return new BeaconData(this.logRecordTime, this.address, this.rssi, this.type, new AdFieldParser(decoderCache).parseScanRecord(this.scanRecord));
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AndroidRawBleMeasurement [logRecordTime=");
        builder.append(this.logRecordTime);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", address=");
        builder.append(this.address);
        builder.append(", rssi=");
        builder.append(this.rssi);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", scanRecord=");
        builder.append(ByteUtils.toHex(this.scanRecord));
        builder.append("]");
        return builder.toString();
    }

    public static class AndroidRawBleMeasurementAdapter extends JsonTypeAdapter {
        /**
         * The fields stay null until readField sets them, so validate can spot anything absent.
         * scanRecord keeps the hex text from the JSON and is only turned into bytes in build.
         */
        private Integer rssi = null;
        private Integer type = null;
        private LogRecordTime logRecordTime = null;
        private String name = null;
        private String address = null;
        private String scanRecord = null;

        @Override
        public JsonModel createResult() throws JsonParseException2 {
            return build();
        }

        @Override
        public JsonTypeAdapter<AndroidRawBleMeasurement> newAdapter() {
            return new AndroidRawBleMeasurementAdapter();
        }

        @Override
        public boolean readField(String namefield0, JsonReader2 jReader) throws RequestException, IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(namefield0)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jReader);
            } else if ("name".equals(namefield0)) {
                this.name = jReader.readText();
            } else if ("address".equals(namefield0)) {
                this.address = jReader.readText();
            } else if ("rssi".equals(namefield0)) {
                this.rssi = Integer.valueOf(jReader.readInt());
            } else if ("type".equals(namefield0)) {
                this.type = Integer.valueOf(jReader.readInt());
            } else if ("scanRecord".equals(namefield0)) {
                this.scanRecord = jReader.readText();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws JsonParseException2, ServiceException {
            // Checks in the order name, address, rssi, type, scanRecord, logRecordTime, and
            // reports only the first field that is missing.
            if (this.name == null) {
                throw new MissingFieldException("name field is missing");
            } else if (this.address == null) {
                throw new MissingFieldException("address field is missing");
            } else if (this.rssi == null) {
                throw new MissingFieldException("rssi field is missing");
            } else if (this.type == null) {
                throw new MissingFieldException("type field is missing");
            } else if (this.scanRecord == null) {
                throw new MissingFieldException("scanRecord field is missing");
            } else if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        public AndroidRawBleMeasurement build() throws JsonParseException2 {
            byte[] rawScanRecord;
            try {
                // If ByteUtils.hexToBytes rejects the text with an IllegalArgumentException, the
                // parse does not fail: the stack trace is printed and the measurement is built
                // with a null scan record. rssi and type are unboxed without checks, so validate
                // must pass first.
                rawScanRecord = ByteUtils.hexToBytes(this.scanRecord);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                rawScanRecord = null;
            }
            return new AndroidRawBleMeasurement(this.logRecordTime, this.name, this.address, this.rssi.intValue(), this.type.intValue(), rawScanRecord);
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            writeMeasurement(jg, (AndroidRawBleMeasurement) obj);
        }

        public void writeMeasurement(JsonWriter2 jg, AndroidRawBleMeasurement obj) throws PayloadItem, IOException {
            // Writes the log record time as a nested object and then the flat fields. The scan
            // record bytes are encoded as hex, the form build converts back with hexToBytes.
            jg.startObjectField("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.endObject();
            jg.writeField("name", obj.name);
            jg.writeField("address", obj.address);
            jg.writeField("rssi", obj.rssi);
            jg.writeField("type", obj.type);
            jg.writeField("scanRecord", ByteUtils.toHex(obj.scanRecord));
        }
    }
}
