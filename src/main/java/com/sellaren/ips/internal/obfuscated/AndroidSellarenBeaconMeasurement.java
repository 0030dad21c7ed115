/*
 * Represents a decoded Sellaren beacon advertisement: the log record time, device address, RSSI,
 * and the SellarenMessageData that carries identifier, voltage, temperature, firmware, mode,
 * transmit power and IWM state. fromBleMeasurement builds one from parsed BeaconData when an ad
 * field holds Sellaren data. The constructor derives an EddystoneUid from the message identifier
 * to serve as the beacon identity. Instances are never modified here; withRssi returns a copy with
 * a new RSSI. JSON output always uses the nested message-data form, but the adapter can also read
 * a flat set of fields and rebuild the message data from them.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;

public class AndroidSellarenBeaconMeasurement implements Measurement, PositionFix, PositioningListener2, SdkEventMarker {
    public static final AndroidEventType SELLAREN_BEACON_TYPE = AndroidEventType.ANDROID_SENIONBEACON;
    /**
     * Orders measurements by comparing the hex strings of their Sellaren identifiers with
     * String.compareTo, so the order is lexicographic by character.
     */
    public static Comparator<AndroidSellarenBeaconMeasurement> SORT_BY_QUANTITY_ID = new Comparator<AndroidSellarenBeaconMeasurement>() {
        public int compareQuantityIds(AndroidSellarenBeaconMeasurement q1, AndroidSellarenBeaconMeasurement q2) {
            return q1.getSellarenMessage().getIdHex().compareTo(q2.getSellarenMessage().getIdHex());
        }

        @Override
        public int compare(AndroidSellarenBeaconMeasurement q1, AndroidSellarenBeaconMeasurement q2) {
            return compareQuantityIds(q1, q2);
        }
    };
    private String address;
    private EddystoneUid quantityId;
    private double rssi;
    private SellarenMessageData sellarenMessageData;
    private LogRecordTime logRecordTime;

    public AndroidSellarenBeaconMeasurement(LogRecordTime logRecordTime2, String address2, double rssi2, SellarenMessageData messageData) {
        this.logRecordTime = logRecordTime2;
        this.address = address2;
        this.rssi = rssi2;
        this.sellarenMessageData = messageData;
        // The identity is derived from the message data rather than passed in, so messageData must
        // be non-null because getIdentifier is called on it. The result passes through
        // BeaconCache.intern before it is stored.
        this.quantityId = BeaconCache.intern(new EddystoneUid(messageData.getIdentifier()));
    }

    /**
     * Uses the first SellarenMessageData among the ad fields; returns null if there is none, so
     * callers can try other formats.
     */
    public static AndroidSellarenBeaconMeasurement fromBleMeasurement(BeaconData beaconData) {
        SellarenMessageData candidate = null;
        Iterator<AdField> it = beaconData.getAdFields().iterator();
        // Stops at the first SellarenMessageData, so any later ones in the same advertisement are
        // ignored. An empty field list leaves the candidate null.
        while (true) {
            if (it.hasNext()) {
                AdField next = it.next();
                if (next instanceof SellarenMessageData) {
                    candidate = (SellarenMessageData) next;
                    break;
                }
            } else {
                break;
            }
        }
        SellarenMessageData messageData = candidate;
        if (messageData == null) {
            return null;
        }
        return new AndroidSellarenBeaconMeasurement(beaconData.getLogRecordTime(), beaconData.getAddress(), beaconData.getRssi(), messageData);
    }

    @Override
    public Measurement withRssi(double rssi2) {
        // Returns a new measurement through withRssi4 rather than changing this one, so the
        // original keeps its RSSI.
        return withRssi4(rssi2);
    }

    @Override
    public BeaconIdentity getBeaconIdentity() {
        return this.quantityId;
    }

    @Override
    public double getRssi() {
        return this.rssi;
    }

    @Override
    public double getTimeSeconds() {
        return ((double) getLogRecordTime().receiveTimeNs) * 1.0E-9d;
    }

    @Override
    public BeaconType getBeaconType() {
        // The type comes from the EddystoneUid identity rather than from a constant.
        return getBeaconIdentity().getType();
    }

    @Override
    public boolean isActive() {
        // Active only when the message's beacon mode reports isActivated.
        return this.sellarenMessageData.getBeaconMode().isActivated();
    }

    @Override
    public SellarenTxPower getTxPower() {
        return this.sellarenMessageData.getBeaconTxPower();
    }

    public SellarenBeaconId getSellarenMessage() {
        return this.sellarenMessageData.getIdentifier();
    }

    public double getTemperature() {
        return this.sellarenMessageData.getTemperature();
    }

    public double getVoltage() {
        return this.sellarenMessageData.getVoltage();
    }

    public byte getFirmwareVersion() {
        return this.sellarenMessageData.getFirmwareVersion();
    }

    public SellarenDeviceMode getBeaconMode() {
        return this.sellarenMessageData.getBeaconMode();
    }

    public IwmState getIwmState() {
        // The IWM state is read through the message's beacon settings, not directly from the
        // message data.
        return this.sellarenMessageData.getBeaconSettings().getIwmStatus();
    }

    public double getAdvIntervalSeconds() {
        return this.sellarenMessageData.getAdvIntervalSeconds();
    }

    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }

    public AndroidSellarenBeaconMeasurement withRssi4(double rssi2) {
        // Rebuilding through the constructor derives the identity again from the same message data
        // instead of copying quantityId.
        return new AndroidSellarenBeaconMeasurement(this.logRecordTime, this.address, rssi2, this.sellarenMessageData);
    }

    @Override
    public AndroidEventType getRecordType() {
        return SELLAREN_BEACON_TYPE;
    }

    public int hashCode() {
        LogRecordTime logRecordTime2 = this.logRecordTime;
        // Hashes logRecordTime, address, quantityId, the rssi bits and the message data, treating
        // null as 0. These are the same five fields that equals compares.
        int result = (logRecordTime2 != null ? logRecordTime2.hashCode() : 0) * 31;
        String str = this.address;
        int result2 = (result + (str != null ? str.hashCode() : 0)) * 31;
        EddystoneUid eddystoneUid = this.quantityId;
        int result3 = result2 + (eddystoneUid != null ? eddystoneUid.hashCode() : 0);
        long temp = Double.doubleToLongBits(this.rssi);
        int result4 = (result3 * 31) + ((int) (temp ^ (temp >>> 32)));
        SellarenMessageData sellarenMessageData2 = this.sellarenMessageData;
        int i = 0;
        if (sellarenMessageData2 != null) {
            i = sellarenMessageData2.hashCode();
        }
        return (result4 * 31) + i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AndroidSellarenBeaconMeasurement that = (AndroidSellarenBeaconMeasurement) obj;
        // Double.compare makes NaN RSSIs equal and keeps 0.0 apart from -0.0, which matches the
        // doubleToLongBits hash.
        if (Double.compare(that.rssi, this.rssi) != 0) {
            return false;
        }
        LogRecordTime logRecordTime2 = this.logRecordTime;
        if (logRecordTime2 != null ? !logRecordTime2.equals(that.logRecordTime) : that.logRecordTime != null) {
            return false;
        }
        String str = this.address;
        if (str != null ? !str.equals(that.address) : that.address != null) {
            return false;
        }
        EddystoneUid eddystoneUid = this.quantityId;
        if (eddystoneUid != null ? !eddystoneUid.equals(that.quantityId) : that.quantityId != null) {
            return false;
        }
        SellarenMessageData sellarenMessageData2 = this.sellarenMessageData;
        SellarenMessageData sellarenMessageData3 = that.sellarenMessageData;
        if (sellarenMessageData2 != null) {
            return sellarenMessageData2.equals(sellarenMessageData3);
        }
        if (sellarenMessageData3 != null) {
            return false;
        }
        return true;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
        // Writes the fields straight into the writer's current object via writeMeasurement.
        // writeTo, by contrast, goes through the base adapter's writeObject.
        new AndroidSellarenBeaconMeasurementAdapter().writeMeasurement(jg, this);
    }

    public void writeTo(JsonWriter2 jg) throws PayloadItem, IOException {
        new AndroidSellarenBeaconMeasurementAdapter().writeObject(jg, this);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AndroidSellarenBeaconMeasurement{");
        builder.append("logRecordTime=");
        builder.append(this.logRecordTime);
        builder.append(", address='");
        builder.append(this.address);
        builder.append('\'');
        builder.append(", sellarenBeaconQuantityId=");
        builder.append(this.quantityId);
        builder.append(", rssi=");
        builder.append(this.rssi);
        builder.append(", sellarenMessageData=");
        builder.append(this.sellarenMessageData);
        builder.append('}');
        return builder.toString();
    }

    public SellarenMessageData getSellarenMessageData() {
        return this.sellarenMessageData;
    }

    public static class AndroidSellarenBeaconMeasurementAdapter extends JsonTypeAdapter {
        /**
         * Holds the parse state for one object. The message data can come either from a nested
         * sellarenMessageData object or from flat fields such as sellarenBeaconQuantityId,
         * temperature and voltage. When the nested object is present, validate and build ignore
         * the flat fields.
         */
        private String address = null;
        private Byte firmwareVersion = null;
        private SellarenDeviceMode beaconMode = null;
        private SellarenTxPower beaconTxPower = null;
        /**
         * Defaults to IWM_UNKNOWN rather than null, so flat input without iosWakeupMessageStatus
         * still builds. beaconMode has no default and is passed on as null when it is absent.
         */
        private IwmState iosWakeupMessageStatus = IwmState.IWM_UNKNOWN;
        private LogRecordTime logRecordTime = null;
        private Double rssi = null;
        private EddystoneUid quantityId = null;
        private Double temperature = null;
        private Double voltage = null;
        private SellarenMessageData sellarenMessageData = null;

        @Override
        public JsonModel createResult() throws JsonParseException2 {
            return build();
        }

        @Override
        public JsonTypeAdapter<AndroidSellarenBeaconMeasurement> newAdapter() {
            return new AndroidSellarenBeaconMeasurementAdapter();
        }

        @Override
        public boolean readField(String field, JsonReader2 parser) throws RequestException, IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(field)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(parser);
            } else if ("address".equals(field)) {
                this.address = parser.readText();
            } else if ("sellarenBeaconQuantityId".equals(field)) {
                // The identifier read from JSON goes through BeaconCache.intern, just like the one
                // the constructor derives.
                this.quantityId = BeaconCache.intern((EddystoneUid) new EddystoneUid.Adapter().readObject(parser));
            } else if ("temperature".equals(field)) {
                this.temperature = Double.valueOf(parser.readDouble());
            } else if ("voltage".equals(field)) {
                this.voltage = Double.valueOf(parser.readDouble());
            } else if ("firmwareVersion".equals(field)) {
                this.firmwareVersion = Byte.valueOf(parser.readByte());
            } else if ("rssi".equals(field)) {
                // An IOException while reading the RSSI is printed and replaced by 126.0 instead
                // of failing the parse, so the measurement is still built.
                try {
                    this.rssi = Double.valueOf(parser.readDouble());
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    this.rssi = 126.0;
                }
            } else if ("beaconMode".equals(field)) {
                this.beaconMode = SellarenDeviceMode.fromName(parser.readText());
            } else if ("beaconTxPower".equals(field)) {
                this.beaconTxPower = SellarenTxPower.fromName(parser.readText());
            } else if ("iosWakeupMessageStatus".equals(field)) {
                this.iosWakeupMessageStatus = IwmState.fromName(parser.readText());
            } else if ("sellarenMessageData".equals(field)) {
                this.sellarenMessageData = (SellarenMessageData) new SellarenMessageData.SellarenMessageDataJsonAdapter().readObject(parser);
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws JsonParseException2, ServiceException {
            if (this.logRecordTime == null) {
                // logRecordTime, address and rssi are always required. The flat fields are checked
                // only when no nested message data was read, in the order id, temperature,
                // voltage, firmwareVersion. A missing beaconTxPower is set to UNDEFINED here, so
                // build relies on validate having run first.
                throw new MissingFieldException("logRecordTime field is missing");
            } else if (this.address == null) {
                throw new MissingFieldException("address object is missing");
            } else if (this.rssi == null) {
                throw new MissingFieldException("rssi field is missing");
            } else if (this.sellarenMessageData == null) {
                if (this.quantityId == null) {
                    throw new MissingFieldException("sellarenBeaconQuantityId field is missing");
                } else if (this.temperature == null) {
                    throw new MissingFieldException("temperature field is missing");
                } else if (this.voltage == null) {
                    throw new MissingFieldException("voltage field is missing");
                } else if (this.firmwareVersion == null) {
                    throw new MissingFieldException("firmwareVersion field is missing");
                } else if (this.beaconTxPower == null) {
                    this.beaconTxPower = SellarenTxPower.UNDEFINED;
                }
            }
        }

        public AndroidSellarenBeaconMeasurement build() throws JsonParseException2 {
            if (this.sellarenMessageData == null) {
                // Builds the message data from the flat fields, taking the id from quantityId. The
                // argument order is id, voltage, temperature, firmware, tx power, mode, IWM state.
                this.sellarenMessageData = new SellarenMessageData(this.quantityId.getId(), this.voltage.doubleValue(), this.temperature.doubleValue(), this.firmwareVersion.byteValue(), this.beaconTxPower, this.beaconMode, this.iosWakeupMessageStatus);
            }
            return new AndroidSellarenBeaconMeasurement(this.logRecordTime, this.address, this.rssi.doubleValue(), this.sellarenMessageData);
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            writeMeasurement(jg, (AndroidSellarenBeaconMeasurement) obj);
        }

        public void writeMeasurement(JsonWriter2 jg, AndroidSellarenBeaconMeasurement obj) throws PayloadItem, IOException {
            // Always emits the nested sellarenMessageData form and never the flat fields. Each
            // nested object is closed by endObject before the next field is written.
            jg.startObjectField("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.endObject();
            jg.writeField("address", obj.address);
            jg.writeField("rssi", obj.rssi);
            jg.startObjectField("sellarenMessageData");
            new SellarenMessageData.SellarenMessageDataJsonAdapter().write(jg, obj.sellarenMessageData);
            jg.endObject();
        }
    }
}
