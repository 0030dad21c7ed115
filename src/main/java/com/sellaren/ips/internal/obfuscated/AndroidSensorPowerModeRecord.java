/*
 * Records a sensor power-mode change, stored as a ProcessPriority, with the time it was logged,
 * and converts it to and from JSON. The nested builder gathers logRecordTime and sensorPowerMode
 * through readField, validate requires both, and build creates the record. Writing emits
 * logRecordTime as a nested object and the mode as its enum constant name. The TimeStamped2
 * getters are derived from the wall-clock receive time in milliseconds.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidSensorPowerModeRecord implements SdkEventMarker, TimeStamped2
{
    private final ProcessPriority sensorPowerMode;
    /**
     * Not final, and the constructor does not check it for null; with a null value, both time
     * getters throw.
     */
    private LogRecordTime logRecordTime;
    public static final AndroidEventType recordType;
    
    public AndroidSensorPowerModeRecord(final LogRecordTime logRecordTime, final ProcessPriority sensorPowerMode) {
        this.sensorPowerMode = sensorPowerMode;
        this.logRecordTime = logRecordTime;
    }
    
    @Override
    public AndroidEventType getRecordType() {
        return AndroidSensorPowerModeRecord.recordType;
    }
    
    @Override
    public void writeTo(final JsonWriter2 jsonWriter2) throws PayloadItem, IOException {
        new AndroidSensorPowerModeRecordBuilder().writeRecord(jsonWriter2, this);
    }
    
    @Override
    public double getTimeSeconds() {
        // Converts milliseconds to seconds: 1500 ms gives 1.5.
        return this.logRecordTime.receiveTimeMs1970 * 0.001;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final AndroidSensorPowerModeRecord androidSensorPowerModeRecord = (AndroidSensorPowerModeRecord)o;
        if (this.logRecordTime == null) {
            if (androidSensorPowerModeRecord.logRecordTime != null) {
                return false;
            }
        }
        else if (!this.logRecordTime.equals(androidSensorPowerModeRecord.logRecordTime)) {
            return false;
        }
        // Enum constants compare by identity, so == is enough here; two null modes count as equal.
        return this.sensorPowerMode == androidSensorPowerModeRecord.sensorPowerMode;
    }
    
    @Override
    public int hashCode() {
        // Starts from 31 rather than 0: a time hash of 5 and a mode hash of 7 give (5 + 31) * 31 +
        // 7 = 1123.
        return (((this.logRecordTime == null) ? 0 : this.logRecordTime.hashCode()) + 31) * 31 + ((this.sensorPowerMode == null) ? 0 : this.sensorPowerMode.hashCode());
    }
    
    @Override
    public long getTimeNanos() {
        // Converts milliseconds to nanoseconds: 1500 ms gives 1500000000 ns. The separate
        // receiveTimeNs reading is not used.
        return this.logRecordTime.receiveTimeMs1970 * 1000000L;
    }
    
    @Override
    public String toString() {
        return "AndroidSensorPowerModeRecord: logRecordTime=" + this.logRecordTime + ", sensorPowerMode=" + this.sensorPowerMode;
    }
    
    static {
        recordType = AndroidEventType.ANDROID_SENSOR_POWER_MODE;
    }
    
    public static class AndroidSensorPowerModeRecordBuilder extends JsonTypeAdapter
    {
        private ProcessPriority sensorPowerMode;
        private LogRecordTime logRecordTime;
        
        public AndroidSensorPowerModeRecordBuilder() {
            this.sensorPowerMode = null;
            this.logRecordTime = null;
        }
        
        public AndroidSensorPowerModeRecord build() throws JsonException {
            // Passes the fields through unchecked; call validate first, or nulls end up in the
            // record.
            return new AndroidSensorPowerModeRecord(this.logRecordTime, this.sensorPowerMode);
        }
        
        @Override
        public void write(final JsonWriter2 jsonWriter2, final JsonModel model) throws PayloadItem, IOException {
            this.writeRecord(jsonWriter2, (AndroidSensorPowerModeRecord)model);
        }
        
        public void writeRecord(final JsonWriter2 jsonWriter2, final AndroidSensorPowerModeRecord androidSensorPowerModeRecord) throws PayloadItem, IOException {
            jsonWriter2.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jsonWriter2, androidSensorPowerModeRecord.logRecordTime);
            jsonWriter2.writeEndObject();
            // Written with name(), which ProcessPriority.valueOf in readField reads back; a null
            // mode throws here.
            jsonWriter2.writeStringField("sensorPowerMode", androidSensorPowerModeRecord.sensorPowerMode.name());
        }
        
        @Override
        public boolean readField(final String s, final JsonReader2 jsonReader2) throws RequestException, IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(s)) {
                this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jsonReader2);
            }
            else {
                if (!"sensorPowerMode".equals(s)) {
                    return false;
                }
                // Enum.valueOf throws IllegalArgumentException for text that names no constant.
                this.sensorPowerMode = ProcessPriority.valueOf(jsonReader2.getText());
            }
            return true;
        }
        
        @Override
        public void validate() throws JsonException, ServiceException {
            if (this.sensorPowerMode == null) {
                throw new MissingFieldException("sensorPowerMode field is missing");
            }
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }
        
        @Override
        public JsonTypeAdapter<AndroidSensorPowerModeRecord> newAdapter() {
            return new AndroidSensorPowerModeRecordBuilder();
        }
        
        @Override
        public JsonModel createResult() throws JsonException {
            return this.build();
        }
    }
}
