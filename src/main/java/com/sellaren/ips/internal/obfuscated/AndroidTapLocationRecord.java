/*
 * Combines a coordinate (latitude, longitude and floor, inherited from SlCoordinate3D) with an
 * event time and a log receive time, and converts the result to and from JSON. Writing puts
 * logRecordTime as a nested object, then whatever a plain SlCoordinate3D copy writes through
 * toJson, then eventTime. The builder reads latitude, longitude, floorNr, eventTime and
 * logRecordTime back, validate requires all five, and build constructs the record.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidTapLocationRecord extends SlCoordinate3D implements SdkEventMarker
{
    /**
     * Used by both equals and hashCode; logRecordTime is used by neither.
     */
    private long eventTime;
    private LogRecordTime logRecordTime;
    public static final AndroidEventType recordType;
    
    public AndroidTapLocationRecord(final LogRecordTime logRecordTime, final long eventTime, final double n, final double n2, final FloorNumber floorNumber) {
        super(n, n2, floorNumber);
        this.logRecordTime = logRecordTime;
        this.eventTime = eventTime;
    }
    
    @Override
    public AndroidEventType getRecordType() {
        return AndroidTapLocationRecord.recordType;
    }
    
    @Override
    public void writeTo(final JsonWriter2 jsonWriter2) throws PayloadItem, IOException {
        new AndroidTapLocationRecordBuilder().writeRecord(jsonWriter2, this);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The class check is reached only after super.equals accepts o, so a null o is left to the
        // base class.
        if (!super.equals(o)) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final AndroidTapLocationRecord androidTapLocationRecord = (AndroidTapLocationRecord)o;
        // Two records at the same place and event time are equal even when their logRecordTime
        // values differ.
        return this.eventTime == androidTapLocationRecord.eventTime;
    }
    
    public SlCoordinate3D toLocationPoint() {
        // Returns a plain SlCoordinate3D with the same latitude, longitude and floor; writeRecord
        // uses it to write the coordinate part.
        return new SlCoordinate3D(this.latitude, this.longitude, this.floorNumber);
    }
    
    @Override
    public int hashCode() {
        // Folds the 64-bit eventTime into 32 bits by XOR-ing its two halves, then chains it with
        // the base hash: a base hash of 10 and an eventTime of 5 give 31 * 10 + 5 = 315.
        return 31 * super.hashCode() + (int)(this.eventTime ^ this.eventTime >>> 32);
    }
    
    @Override
    public String toString() {
        return "AndroidTapLocation [eventTime=" + this.eventTime + ", floorNr=" + this.floorNumber + ", latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
    }
    
    static {
        recordType = AndroidEventType.ANDROID_TAP_LOCATION;
    }
    
    public static class AndroidTapLocationRecordBuilder extends JsonTypeAdapter
    {
        /**
         * Boxed types, so that validate can tell a field that was never read (null) from a real
         * zero.
         */
        private Double latitude;
        private Double longitude;
        private FloorNumber floorNr;
        private LogRecordTime logRecordTime;
        private Long eventTime;
        
        public AndroidTapLocationRecordBuilder() {
            this.latitude = null;
            this.longitude = null;
            this.floorNr = null;
            this.logRecordTime = null;
            this.eventTime = null;
        }
        
        public AndroidTapLocationRecord build() throws JsonException {
            // Unboxing eventTime, latitude or longitude throws NullPointerException if build runs
            // before those fields are set; validate catches that case first.
            return new AndroidTapLocationRecord(this.logRecordTime, this.eventTime, this.latitude, this.longitude, this.floorNr);
        }
        
        @Override
        public void write(final JsonWriter2 jsonWriter2, final JsonModel model) throws PayloadItem, IOException {
            this.writeRecord(jsonWriter2, (AndroidTapLocationRecord)model);
        }
        
        public void writeRecord(final JsonWriter2 jsonWriter2, final AndroidTapLocationRecord androidTapLocationRecord) throws PayloadItem, IOException {
            jsonWriter2.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jsonWriter2, androidTapLocationRecord.logRecordTime);
            jsonWriter2.writeEndObject();
            androidTapLocationRecord.toLocationPoint().toJson(jsonWriter2);
            jsonWriter2.writeNumberField("eventTime", androidTapLocationRecord.eventTime);
        }
        
        @Override
        public boolean readField(final String s, final JsonReader2 jsonReader2) throws RequestException, IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(s)) {
                this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jsonReader2);
            }
            else if ("latitude".equals(s)) {
                this.latitude = jsonReader2.getValueAsDouble();
            }
            else if ("longitude".equals(s)) {
                this.longitude = jsonReader2.getValueAsDouble();
            }
            else if ("floorNr".equals(s)) {
                // The floor is read as an int and wrapped in a FloorNumber; its JSON key is
                // floorNr.
                this.floorNr = new FloorNumber(jsonReader2.getValueAsInt());
            }
            else {
                if (!"eventTime".equals(s)) {
                    return false;
                }
                this.eventTime = jsonReader2.getValueAsLong();
            }
            return true;
        }
        
        @Override
        public void validate() throws JsonException, ServiceException {
            // The checks run in this order, so when several fields are absent the first one
            // reported is eventTime.
            if (this.eventTime == null) {
                throw new MissingFieldException("eventTime field is missing");
            }
            if (this.latitude == null) {
                throw new MissingFieldException("latitude field is missing");
            }
            if (this.longitude == null) {
                throw new MissingFieldException("longitude field is missing");
            }
            if (this.floorNr == null) {
                throw new MissingFieldException("floorNr field is missing");
            }
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }
        
        @Override
        public JsonTypeAdapter<AndroidTapLocationRecord> newAdapter() {
            return new AndroidTapLocationRecordBuilder();
        }
        
        @Override
        public JsonModel createResult() throws JsonException {
            return this.build();
        }
    }
}
