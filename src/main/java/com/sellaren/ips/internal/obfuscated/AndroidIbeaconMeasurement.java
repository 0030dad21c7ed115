/*
 * Represents one received iBeacon advertisement as a measurement: a record time, a beacon
 * identity, signal strength, advertised transmit power and an optional device address.
 * fromBeaconData builds it from raw beacon data by picking the first iBeacon field, and the nested
 * adapter converts it to and from JSON field by field. Instances are not changed after
 * construction; withRssi and copyWithRssi return a new object that shares the same time and
 * identity references. equals and hashCode cover all five fields, so two readings differing only
 * in address are distinct.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Iterator;

public class AndroidIbeaconMeasurement implements Measurement, WifiRangingMeasurement, SdkEventMarker {
    public static final AndroidEventType TYPE = AndroidEventType.ANDROID_IBEACON;
    private LogRecordTime logRecordTime;
    private BeaconId beaconId;
    private double rssi;
    private int txPower;
    private String address;

    public AndroidIbeaconMeasurement(LogRecordTime logRecordTime, BeaconId beaconId, double rssi, int txPower, String address) {
        this.logRecordTime = logRecordTime;
        this.beaconId = beaconId;
        this.rssi = rssi;
        this.txPower = txPower;
        this.address = address;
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
        // Converts the receive time from nanoseconds to seconds; for example 2,500,000,000 ns
        // gives 2.5 s. Precision is limited by the double once the nanosecond count is very large.
        return (double) this.logRecordTime.receiveTimeNs * 1.0E-9D;
    }

    @Override
    public AndroidEventType getRecordType() {
        return TYPE;
    }

    /**
     * Builds a new instance with only the signal strength replaced; the record time and beacon
     * identity objects are shared with this one, not copied.
     */
    public AndroidIbeaconMeasurement copyWithRssi(double newRssiDbm) {
        return new AndroidIbeaconMeasurement(this.logRecordTime, this.beaconId, newRssiDbm, this.txPower, this.address);
    }

    @Override
    public Measurement withRssi(double rssi) {
        return copyWithRssi(rssi);
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        // Writes only the fields, into a JSON object the caller has already opened, whereas
        // writeTo hands the instance to the adapter's writeObject instead.
        new AndroidIbeaconMeasurementAdapter().writeFields(jg, this);
    }

    public void writeTo(JsonWriter2 writer) throws IOException {
        new AndroidIbeaconMeasurementAdapter().writeObject(writer, this);
    }

    @Override
    public BeaconType getBeaconType() {
        // Delegates to the beacon identity, so a null beaconId makes this throw a
        // NullPointerException.
        return this.beaconId.getType();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public SellarenTxPower getTxPower() {
        return SellarenTxPower.UNDEFINED;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            AndroidIbeaconMeasurement that = (AndroidIbeaconMeasurement)o;
            // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
            // matching the bit pattern used in hashCode, so equal objects always hash alike.
            if(Double.compare(that.rssi, this.rssi) != 0) {
                return false;
            } else if(this.txPower != that.txPower) {
                return false;
            } else {
                if(this.logRecordTime != null) {
                    if(!this.logRecordTime.equals(that.logRecordTime)) {
                        return false;
                    }
                } else if(that.logRecordTime != null) {
                    return false;
                }

                if(this.beaconId != null) {
                    if(!this.beaconId.equals(that.beaconId)) {
                        return false;
                    }
                } else if(that.beaconId != null) {
                    return false;
                }

                return this.address != null?this.address.equals(that.address):that.address == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the multiply-by-31 scheme, using 0 for null
        // references and folding the high and low halves of the rssi bits together.
        int result = this.logRecordTime != null?this.logRecordTime.hashCode():0;
        result = 31 * result + (this.beaconId != null?this.beaconId.hashCode():0);
        long temp = Double.doubleToLongBits(this.rssi);
        result = 31 * result + (int)(temp ^ temp >>> 32);
        result = 31 * result + this.txPower;
        result = 31 * result + (this.address != null?this.address.hashCode():0);
        return result;
    }

    @Override
    public String toString() {
        return "AndroidIbeaconMeasurement{logRecordTime=" + this.logRecordTime + ", beaconId=" + this.beaconId + ", rssi=" + this.rssi + ", txPower=" + this.txPower + ", address=\'" + this.address + '\'' + '}';
    }

    public static AndroidIbeaconMeasurement fromBeaconData(BeaconData beaconData) {
        // Scans the advertisement fields in order and stops at the first IBeaconAdField; later
        // iBeacon fields are ignored, and data with none yields null, so callers must check the
        // result.
        Iterator iterator = beaconData.getAdFields().iterator();

        IBeaconAdField iBeaconAdField;
        while(true) {
            AdField field;
            do {
                if(!iterator.hasNext()) {
                    return null;
                }

                field = (AdField)iterator.next();
            } while(!(field instanceof IBeaconAdField));

            iBeaconAdField = (IBeaconAdField)field;
            break;
        }

        // The identity is the proximity UUID plus major and minor values, passed through
        // BeaconCache.intern and stored as whatever that returns, while time, rssi and address
        // come from the surrounding beacon data rather than the ad field.
        BeaconId beaconId = new BeaconId(iBeaconAdField.getProximityUuid(), Integer.valueOf(iBeaconAdField.getMajor()), Integer.valueOf(iBeaconAdField.getMinor()));
        BeaconId normalizedBeaconId = BeaconCache.intern(beaconId);
        return new AndroidIbeaconMeasurement(beaconData.getLogRecordTime(), normalizedBeaconId, beaconData.getRssi(), iBeaconAdField.getTxPower(), beaconData.getAddress());
    }

    public static class AndroidIbeaconMeasurementAdapter extends JsonTypeAdapter {
        /**
         * Each field stays null until readField sees its name, which lets validate tell an absent
         * value from a present zero.
         */
        private BeaconId beaconId = null;
        private Double rssi = null;
        private Integer txPower = null;
        private Integer frequency = null;
        private LogRecordTime logRecordTime = null;
        private String address = null;

        /**
         * Unboxes rssi and txPower, so it throws a NullPointerException unless both were read;
         * validate checks them first.
         */
        public AndroidIbeaconMeasurement build() throws JsonException {
            return new AndroidIbeaconMeasurement(logRecordTime, beaconId, rssi, txPower, address);
        }

        @Override
        public void write(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            writeFields(jg, (AndroidIbeaconMeasurement) obj);
        }

        public void writeFields(JsonWriter2 jg, AndroidIbeaconMeasurement obj) throws IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();
            jg.writeObjectFieldStart("beaconId");
            new BeaconId.Adapter().write(jg, obj.beaconId);
            jg.writeEndObject();
            jg.writeNumberField("rssi", obj.rssi);
            jg.writeNumberField("txPower", obj.txPower);
            // A null address is left out of the JSON entirely, and readField and validate treat
            // address as optional, so it reads back as null.
            if (obj.address != null) {
                jg.writeStringField("address", obj.address);
            }
        }

        @Override
        public boolean readField(String name, JsonReader2 jp) throws IOException, JsonException, ServiceException {
            // Returns true when the name matched one of the known keys and its value was read,
            // false otherwise.
            if ("logRecordTime".equals(name)) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if ("beaconId".equals(name)) {
                beaconId = (BeaconId) new BeaconId.Adapter().readObject(jp);
            } else if ("rssi".equals(name)) {
                rssi = jp.readDouble();
            } else if ("txPower".equals(name)) {
                txPower = jp.readInt();
            } else if ("frequency".equals(name)) {
                // accepted but not carried into the built measurement
                frequency = jp.readInt();
            } else {
                if (!"address".equals(name)) {
                    return false;
                }
                address = jp.getText();
            }
            return true;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // Checks required values in a fixed order and reports only the first one missing;
            // address is not required.
            if (beaconId == null) {
                throw new MissingFieldException("beaconId object is missing");
            }
            if (rssi == null) {
                throw new MissingFieldException("rssi field is missing");
            }
            if (txPower == null) {
                throw new MissingFieldException("txPower field is missing");
            }
            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidIbeaconMeasurement> newAdapter() {
            return new AndroidIbeaconMeasurementAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
