/*
 * Extends a 3D coordinate (latitude, longitude, floor) with a log time to form an initial-location
 * event, and serializes it through the nested adapter. Writing emits a nested logRecordTime object
 * and then lets a plain coordinate copy write its own fields. Reading collects latitude,
 * longitude, floorNr and logRecordTime into boxed adapter fields, which validate checks before
 * build creates the record. equals and hashCode combine the coordinate's own versions with the log
 * time.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidInitLocationRecord extends SlCoordinate3D implements LogEndTimeRecord, PositioningEvent {

    public static final AndroidEventType TYPE = AndroidEventType.ANDROID_INIT_LOCATION;
    private LogRecordTime logRecordTime;

    public AndroidInitLocationRecord(LogRecordTime logRecordTime, double latitude, double longitude, FloorNumber floorNr) {
        super(latitude, longitude, floorNr);
        // Not null-checked, yet equals and hashCode call methods on it, so it must be non-null
        // before either is used.
        this.logRecordTime = logRecordTime;
    }

    @Override
    public AndroidEventType getRecordType() {
        return TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        new AndroidInitLocationRecordAdapter().writeFields(jg, this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The getClass comparison means an instance of a subclass never equals one of this class,
        // even with the same values.
        if (obj == null || getClass() != obj.getClass())
            return false;
        // The coordinate part is compared first by the superclass, so only the log time is left to
        // check here.
        if (!super.equals(obj))
            return false;

        AndroidInitLocationRecord reloc2d = (AndroidInitLocationRecord) obj;

        return logRecordTime.equals(reloc2d.logRecordTime);
    }

    public SlCoordinate3D toLocation() {
        // Returns a new plain coordinate with the same position and floor, without the log time.
        return new SlCoordinate3D(this.latitude, this.longitude, this.floorNumber);
    }

    @Override
    public int hashCode() {
        // Seeding with the coordinate hash means records that are equal by equals also hash alike.
        int result = super.hashCode();
        result = 31 * result + logRecordTime.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AndroidInitLocation [logRecordTime=" + logRecordTime + ", floorNr=" + floorNumber + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude +
                "]";
    }


    public static class AndroidInitLocationRecordAdapter extends JsonTypeAdapter {
        private Double latitude = null;
        private Double longitude = null;
        private FloorNumber floorNumber = null;
        private LogRecordTime logRecordTime = null;

        public AndroidInitLocationRecord build() throws JsonException {
            // Unboxing latitude or longitude throws NullPointerException if either was never read,
            // so validate should run first.
            return new AndroidInitLocationRecord(logRecordTime, latitude, longitude, floorNumber);
        }

        @Override
        public void writeValue(JsonWriter2 jsonWriter, JsonModel jsonModel) throws PayloadItem, IOException {
            writeFields(jsonWriter, (AndroidInitLocationRecord) jsonModel);
        }

        public void writeFields(JsonWriter2 jg, AndroidInitLocationRecord obj) throws IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject(); //closing the logRecordTime object
            // A plain coordinate copy is written instead of obj itself, because obj.toJson would
            // dispatch to the record's override and re-enter this method without end.
            obj.toLocation().toJson(jg);
        }

        @Override
        public boolean readField(String currentName, JsonReader2 jp) throws IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(currentName)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if ("latitude".equals(currentName)) {
                this.latitude = jp.getDoubleValue();
            } else if ("longitude".equals(currentName)) {
                this.longitude = jp.getDoubleValue();
            } else if ("floorNr".equals(currentName)) {
                // The floor arrives as a bare integer under the key floorNr and is wrapped in a
                // FloorNumber.
                this.floorNumber = new FloorNumber(jp.getIntValue());
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // Only the first missing field is reported, in the order latitude, longitude, floorNr,
            // logRecordTime.
            if (this.latitude == null) {
                throw new MissingFieldException("latitude field is missing");
            }
            if (this.longitude == null) {
                throw new MissingFieldException("longitude field is missing");
            }
            if (this.floorNumber == null) {
                throw new MissingFieldException("floorNr field is missing");
            }
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidInitLocationRecord> newAdapter() {
            return new AndroidInitLocationRecordAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }

    }

}
