/*
 * Holds the moment a log record was received as two clock readings, wall-clock milliseconds since
 * 1970 and a System.nanoTime counter, and converts them to and from JSON. Other records embed it
 * as a nested logRecordTime object written by LogRecordTimeBuilder.writeRecord. The builder reads
 * the two numeric fields, validate requires both, and build returns a new instance.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class LogRecordTime implements JsonModel
{
    public long receiveTimeMs1970;
    /**
     * In the no-argument constructor this comes from System.nanoTime, so it is meaningful only
     * relative to other readings in the same JVM, not as a date.
     */
    public long receiveTimeNs;
    
    public LogRecordTime() {
        // Both clocks are sampled one after the other, so the pair marks nearly the same instant.
        this.receiveTimeMs1970 = System.currentTimeMillis();
        this.receiveTimeNs = System.nanoTime();
    }
    
    public LogRecordTime(final long receiveTimeMs1970, final long receiveTimeNs) {
        this.receiveTimeMs1970 = receiveTimeMs1970;
        this.receiveTimeNs = receiveTimeNs;
    }
    
    /**
     * Copies both fields; they are primitives, so the copy is fully independent of the source.
     */
    public LogRecordTime(final LogRecordTime logRecordTime) {
        this.receiveTimeMs1970 = logRecordTime.receiveTimeMs1970;
        this.receiveTimeNs = logRecordTime.receiveTimeNs;
    }
    
    public LogRecordTime copy() {
        return new LogRecordTime(this.receiveTimeMs1970, this.receiveTimeNs);
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a new instance through copy rather than Object.clone, so it never throws
        // CloneNotSupportedException.
        return this.copy();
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
        final LogRecordTime logRecordTime = (LogRecordTime)o;
        return this.receiveTimeMs1970 == logRecordTime.receiveTimeMs1970 && this.receiveTimeNs == logRecordTime.receiveTimeNs;
    }
    
    @Override
    public int hashCode() {
        // Folds each long to 32 bits by XOR-ing its halves, then chains the two: ms 1 and ns 2
        // give 31 * (1 + 31) + 2 = 994.
        return 31 * ((int)(this.receiveTimeMs1970 ^ this.receiveTimeMs1970 >>> 32) + 31) + (int)(this.receiveTimeNs ^ this.receiveTimeNs >>> 32);
    }
    
    @Override
    public String toString() {
        return "LogRecordTime [receiveTimeMs1970=" + this.receiveTimeMs1970 + ", receiveTimeNs=" + this.receiveTimeNs + "]";
    }
    
    public static class LogRecordTimeBuilder extends JsonTypeAdapter
    {
        private Long receiveTimeMs1970;
        private Long receiveTimeNs;
        
        public LogRecordTimeBuilder() {
            this.receiveTimeMs1970 = null;
            this.receiveTimeNs = null;
        }
        
        public LogRecordTime build() throws JsonException {
            // Unboxing throws NullPointerException if either field was never read; validate
            // reports that case by field name first.
            return new LogRecordTime(this.receiveTimeMs1970, this.receiveTimeNs);
        }
        
        @Override
        public void write(final JsonWriter2 jsonWriter2, final JsonModel model) throws PayloadItem, IOException {
            this.writeRecord(jsonWriter2, (LogRecordTime)model);
        }
        
        public void writeRecord(final JsonWriter2 jsonWriter2, final LogRecordTime logRecordTime) throws PayloadItem, IOException {
            jsonWriter2.writeNumberField("receiveTimeMs1970", logRecordTime.receiveTimeMs1970);
            jsonWriter2.writeNumberField("receiveTimeNs", logRecordTime.receiveTimeNs);
        }
        
        @Override
        public boolean readField(final String s, final JsonReader2 jsonReader2) throws RequestException, IOException, JsonException, ServiceException {
            if ("receiveTimeMs1970".equals(s)) {
                // A repeated key overwrites the value read earlier.
                this.receiveTimeMs1970 = jsonReader2.getValueAsLong();
            }
            else {
                if (!"receiveTimeNs".equals(s)) {
                    return false;
                }
                this.receiveTimeNs = jsonReader2.getValueAsLong();
            }
            return true;
        }
        
        @Override
        public void validate() throws JsonException, ServiceException {
            if (this.receiveTimeMs1970 == null) {
                throw new MissingFieldException("receiveTimeMs1970 field is missing");
            }
            if (this.receiveTimeNs == null) {
                throw new MissingFieldException("receiveTimeNs field is missing");
            }
        }
        
        @Override
        public JsonTypeAdapter<LogRecordTime> newAdapter() {
            return new LogRecordTimeBuilder();
        }
        
        @Override
        public JsonModel createResult() throws JsonException {
            return this.build();
        }
    }
}
