/*
 * Holds one proximity reading with its log record time and an event time in nanoseconds, and
 * converts it to and from JSON through the nested AndroidProximityMeasurementAdapter. toJson
 * writes a nested logRecordTime object plus the eventTime and proximity fields. Parsing collects
 * those same names in readField, checks them in validate and assembles the object in build.
 * Equality and hashing cover all three fields.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidProximityMeasurement implements SdkEventMarker {
    public static final AndroidEventType PROXIMITY_TYPE = AndroidEventType.ANDROID_PROXIMITY;
    protected final LogRecordTime logRecordTime;
    public final double proximity;
    public final long timeInNanos;

    public AndroidProximityMeasurement(LogRecordTime logRecordTime2, long timeInNanos2, double proximity2) {
        this.logRecordTime = logRecordTime2;
        this.proximity = proximity2;
        this.timeInNanos = timeInNanos2;
    }

    @Override
    public AndroidEventType getRecordType() {
        return PROXIMITY_TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
        new AndroidProximityMeasurementAdapter().writeMeasurement(jg, this);
    }

    public int hashCode() {
        LogRecordTime logRecordTime2 = this.logRecordTime;
        // Starts from 31 * 1 plus the hash of the log record time, using 0 when it is null. It
        // then folds in the IEEE bits of the proximity and the timestamp, reducing each long to an
        // int by xoring its two 32-bit halves.
        int result2 = (31 * 1) + (logRecordTime2 == null ? 0 : logRecordTime2.hashCode());
        long temp = Double.doubleToLongBits(this.proximity);
        int result3 = (result2 * 31) + ((int) (temp ^ (temp >>> 32)));
        long time = this.timeInNanos;
        return (result3 * 31) + ((int) (time ^ (time >>> 32)));
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // AndroidProximityMeasurement, even when every field matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AndroidProximityMeasurement other = (AndroidProximityMeasurement) obj;
        if (this.logRecordTime == null) {
            if (other.logRecordTime != null) {
                return false;
            }
        } else if (!this.logRecordTime.equals(other.logRecordTime)) {
            return false;
        }
        // Comparing raw bits makes NaN equal to NaN and keeps 0.0 apart from -0.0, which stays in
        // step with the hash.
        if (Double.doubleToLongBits(this.proximity) != Double.doubleToLongBits(other.proximity)) {
            return false;
        }
        if (this.timeInNanos != other.timeInNanos) {
            return false;
        }
        return true;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AndroidProximityMeasurement [logRecordTime=");
        builder.append(this.logRecordTime);
        builder.append(", time=");
        builder.append(this.timeInNanos);
        builder.append(", proximity=");
        builder.append(this.proximity);
        builder.append("]");
        return builder.toString();
    }

    public static class AndroidProximityMeasurementAdapter extends JsonTypeAdapter {
        /**
         * The boxed fields start null so validate can tell a missing field from a zero value.
         * newAdapter hands out a fresh instance for each object.
         */
        private LogRecordTime logRecordTime = null;
        private Double proximity = null;
        private Long timeInNanos = null;

        @Override
        public JsonTypeAdapter<AndroidProximityMeasurement> newAdapter() {
            return new AndroidProximityMeasurementAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonParseException2 {
            return build();
        }

        @Override
        public boolean readField(String namefield0, JsonReader2 jReader) throws RequestException, IOException, JsonException, ServiceException {
            // Returns false for any name it does not recognize. A name seen twice keeps its last
            // value.
            if ("logRecordTime".equals(namefield0)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jReader);
            } else if ("eventTime".equals(namefield0)) {
                this.timeInNanos = Long.valueOf(jReader.readLong());
            } else if ("proximity".equals(namefield0)) {
                this.proximity = Double.valueOf(jReader.readDouble());
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws JsonParseException2, ServiceException {
            // Reports only the first missing field, checking in the order time, proximity,
            // logRecordTime.
            if (this.timeInNanos == null) {
                throw new MissingFieldException("time field is missing");
            } else if (this.proximity == null) {
                throw new MissingFieldException("proximity field is missing");
            } else if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        public AndroidProximityMeasurement build() throws JsonParseException2 {
            // Unboxes without null checks, so it expects validate to have passed. A missing time
            // or proximity would throw a NullPointerException here.
            return new AndroidProximityMeasurement(this.logRecordTime, this.timeInNanos.longValue(), this.proximity.doubleValue());
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            writeMeasurement(jg, (AndroidProximityMeasurement) obj);
        }

        public void writeMeasurement(JsonWriter2 jg, AndroidProximityMeasurement obj) throws PayloadItem, IOException {
            // Writes the log record time as a nested object, which endObject closes before the
            // flat fields are written. The field names match the ones readField accepts.
            jg.startObjectField("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.endObject();
            jg.writeField("eventTime", obj.timeInNanos);
            jg.writeField("proximity", obj.proximity);
        }
    }
}
