/*
 * Represents a log-end-time event that carries only a LogRecordTime, reusing LogRecordTimeWrapper
 * for storage and for its JSON builder. The nested builder hands field reading, validation,
 * writing and building to an inner LogRecordTimeWrapperBuilder, then rewraps the wrapper that
 * builder produces into this type, so getRecordType reports ANDROID_LOG_END_TIME.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidLogEndTimeRecord extends LogRecordTimeWrapper implements LogEndTimeRecord
{
    public static final AndroidEventType recordType;
    
    public AndroidLogEndTimeRecord(final LogRecordTimeWrapper logRecordTimeWrapper) {
        // Keeps only the reference to the wrapped LogRecordTime, not the wrapper object, so the
        // new record shares that time object with it.
        super(logRecordTimeWrapper.logRecordTime);
    }
    
    @Override
    public AndroidEventType getRecordType() {
        return AndroidLogEndTimeRecord.recordType;
    }
    
    static {
        recordType = AndroidEventType.ANDROID_LOG_END_TIME;
    }
    
    public static class AndroidLogEndTimeRecordBuilder extends JsonTypeAdapter
    {
        /**
         * Holds every field read so far; readField and validate both go to it, so it must have
         * seen the logRecordTime field before build is called.
         */
        JsonTypeAdapter<LogRecordTimeWrapper> wrapper;
        
        public AndroidLogEndTimeRecordBuilder() {
            this.wrapper = new LogRecordTimeWrapperBuilder();
        }
        
        /**
         * Builds a plain LogRecordTimeWrapper first, then turns it into this record type; if
         * logRecordTime was never read, the record holds null unless validate has already thrown.
         */
        public AndroidLogEndTimeRecord build() throws JsonException {
            return new AndroidLogEndTimeRecord(this.wrapper.createResult());
        }
        
        @Override
        public void write(final JsonWriter2 jsonWriter2, final JsonModel model) throws PayloadItem, IOException {
            this.writeRecord(jsonWriter2, (AndroidLogEndTimeRecord)model);
        }
        
        public void writeRecord(final JsonWriter2 jsonWriter2, final AndroidLogEndTimeRecord androidLogEndTimeRecord) throws PayloadItem, IOException {
            // The JSON written is the same as for a plain wrapper, a single nested logRecordTime
            // object; the record type itself is not written here.
            this.wrapper.write(jsonWriter2, androidLogEndTimeRecord);
        }
        
        @Override
        public boolean readField(final String s, final JsonReader2 jsonReader2) throws RequestException, IOException, JsonException, ServiceException {
            return this.wrapper.readField(s, jsonReader2);
        }
        
        @Override
        public void validate() throws JsonException, ServiceException {
            this.wrapper.validate();
        }
        
        @Override
        public JsonTypeAdapter<AndroidLogEndTimeRecord> newAdapter() {
            return new AndroidLogEndTimeRecordBuilder();
        }
        
        @Override
        public JsonModel createResult() throws JsonException {
            return this.build();
        }
    }
}
