/*
 * Holds one light-sensor reading together with its log record time and the sensor's own event
 * timestamp, and converts it to and from JSON through the nested adapter. All three fields are
 * final, so an instance never changes once built. equals and hashCode compare the light level by
 * its bit pattern, the record time with null handling, and the event time exactly.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidLightMeasurement implements SdkEventMarker {
    public static final AndroidEventType TYPE = AndroidEventType.ANDROID_LIGHT;
    protected final LogRecordTime logRecordTime;
    public final double light;
    public final long eventTime;

    public AndroidLightMeasurement(LogRecordTime logRecordTime, long eventTime, double light) {
        this.logRecordTime = logRecordTime;
        this.light = light;
        this.eventTime = eventTime;
    }

    @Override
    public AndroidEventType getRecordType() {
        return TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
        // Writes the record time as a nested object followed by eventTime and light, inside an
        // object the caller has already opened.
        new AndroidLightMeasurementAdapter().writeFields(jg, this);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj == null) {
            return false;
        } else if(this.getClass() != obj.getClass()) {
            return false;
        } else {
            AndroidLightMeasurement other = (AndroidLightMeasurement)obj;
            // Comparing bit patterns means NaN equals NaN and 0.0 differs from -0.0, consistent
            // with hashCode.
            if(Double.doubleToLongBits(this.light) != Double.doubleToLongBits(other.light)) {
                return false;
            } else {
                if(this.logRecordTime == null) {
                    if(other.logRecordTime != null) {
                        return false;
                    }
                } else if(!this.logRecordTime.equals(other.logRecordTime)) {
                    return false;
                }

                if(this.eventTime != other.eventTime) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        long temp = Double.doubleToLongBits(this.light);
        result = 31 * result + (int)(temp ^ temp >>> 32);
        result = 31 * result + (this.logRecordTime == null?0:this.logRecordTime.hashCode());
        // Folds the 64-bit event time into an int by XOR-ing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int)(this.eventTime ^ this.eventTime >>> 32);
        return result;
    }

    @Override
    public String toString() {
        return "AndroidLightMeasurement [logRecordTime=" + this.logRecordTime + ", time=" + this.eventTime + ", light=" + this.light + "]";
    }

    public static class AndroidLightMeasurementAdapter extends JsonTypeAdapter {
        /**
         * Boxed so that a key not yet read stays null and can be caught by validate.
         */
        private Long eventTime = null;
        private Double light = null;
        private LogRecordTime logRecordTime = null;

        public AndroidLightMeasurement build() throws JsonException {
            // Unboxes eventTime and light, so calling this before both are read throws a
            // NullPointerException.
            return new AndroidLightMeasurement(logRecordTime, eventTime, light);
        }

        @Override
        public void write(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            writeFields(jg, (AndroidLightMeasurement) obj);
        }

        public void writeFields(JsonWriter2 jg, AndroidLightMeasurement obj) throws PayloadItem, IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
            jg.writeEndObject();
            // The key written here, eventTime, is the one readField expects; validate's message
            // refers to it as the time field.
            jg.writeNumberField("eventTime", obj.eventTime);
            jg.writeNumberField("light", obj.light);
        }

        @Override
        public boolean readField(String name, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(name)) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if ("eventTime".equals(name)) {
                eventTime = jp.readLong();
            } else {
                // Any key other than logRecordTime, eventTime and light returns false without
                // reading its value.
                if (!"light".equals(name)) {
                    return false;
                }
                light = jp.readDouble();
            }
            return true;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // Reports only the first missing value, checking eventTime, then light, then
            // logRecordTime.
            if (eventTime == null) {
                throw new MissingFieldException("time field is missing");
            }
            if (light == null) {
                throw new MissingFieldException("light field is missing");
            }
            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidLightMeasurement> newAdapter() {
            return new AndroidLightMeasurementAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
