/*
 * Wraps a single LogRecordTime so that record types with no other data can extend it and share its
 * JSON form, an object with one nested logRecordTime field. The nested builder reads that field,
 * validate requires it, and build wraps it. Subclasses such as AndroidLogEndTimeRecord reuse this
 * builder and rewrap its result.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class LogRecordTimeWrapper implements JsonModel
{
    /**
     * Protected so that subclasses can read it; the constructor does not check it for null.
     */
    protected LogRecordTime logRecordTime;
    
    public LogRecordTimeWrapper(final LogRecordTime logRecordTime) {
        this.logRecordTime = logRecordTime;
    }
    
    public void writeTo(final JsonWriter2 jsonWriter2) throws PayloadItem, IOException {
        new LogRecordTimeWrapperBuilder().writeRecord(jsonWriter2, this);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requires an exact class match, so a plain wrapper and a subclass instance holding the
        // same time are not equal.
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final LogRecordTimeWrapper logRecordTimeWrapper = (LogRecordTimeWrapper)o;
        // Throws NullPointerException when this wrapper's time is null.
        return this.logRecordTime.equals(logRecordTimeWrapper.logRecordTime);
    }
    
    @Override
    public int hashCode() {
        // Gives the same hash as the wrapped LogRecordTime; a null time throws.
        return this.logRecordTime.hashCode();
    }
    
    @Override
    public String toString() {
        return "LogRecordTimeWrapper{logRecordTime=" + this.logRecordTime + "}";
    }
    
    public static class LogRecordTimeWrapperBuilder extends JsonTypeAdapter
    {
        private LogRecordTime logRecordTime;
        
        public LogRecordTimeWrapperBuilder() {
            this.logRecordTime = null;
        }
        
        public LogRecordTimeWrapper build() throws JsonException {
            // Wraps whatever was read, null included; call validate first.
            return new LogRecordTimeWrapper(this.logRecordTime);
        }
        
        @Override
        public void write(final JsonWriter2 jsonWriter2, final JsonModel model) throws PayloadItem, IOException {
            this.writeRecord(jsonWriter2, (LogRecordTimeWrapper)model);
        }
        
        public void writeRecord(final JsonWriter2 jsonWriter2, final LogRecordTimeWrapper logRecordTimeWrapper) throws PayloadItem, IOException {
            // Opens the nested object, writes the two time fields into it, then closes it; the
            // enclosing object is left to the caller.
            jsonWriter2.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jsonWriter2, logRecordTimeWrapper.logRecordTime);
            jsonWriter2.writeEndObject();
        }
        
        @Override
        public boolean readField(final String s, final JsonReader2 jsonReader2) throws RequestException, IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(s)) {
                this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jsonReader2);
                return true;
            }
            return false;
        }
        
        @Override
        public void validate() throws JsonException, ServiceException {
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }
        
        @Override
        public JsonTypeAdapter<LogRecordTimeWrapper> newAdapter() {
            return new LogRecordTimeWrapperBuilder();
        }
        
        @Override
        public JsonModel createResult() throws JsonException {
            return this.build();
        }
    }
}
