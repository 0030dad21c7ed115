/*
 * Holds one location-source SDK output together with the time it was logged, and converts it to
 * and from JSON through the nested builder. Writing emits logRecordTime, then a locationSourceType
 * label taken from the output's own source, then the output's own JSON under locationSource.
 * Reading depends on order: the type field (source or locationSourceType) must arrive before
 * locationSource, because the builder picks the concrete SdkOutput adapter from the type it has
 * already stored. A builder is filled by readField calls, checked by validate and turned into a
 * record by build or createResult.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidSdkOutputLocationSourceRecord implements AndroidSdkOutputRecordType {
    public static final Companion Companion = new Companion(null);
    private static final AndroidEventType recordType = AndroidEventType.ANDROID_SDK_LOCATION_SOURCE;
    private final LogRecordTime logRecordTime;
    /**
     * Never null after construction; its getSource() supplies the label written as
     * locationSourceType.
     */
    private final SdkOutput locationSource;
    
    public AndroidSdkOutputLocationSourceRecord(final LogRecordTime logRecordTime, final SdkOutput locationSource) {
        // Both values are required; a null argument fails here rather than later in writeTo or
        // equals.
        Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        this.logRecordTime = logRecordTime;
        this.locationSource = locationSource;
    }
    
    @Override
    public AndroidEventType getRecordType() {
        return AndroidSdkOutputLocationSourceRecord.recordType;
    }
    
    @Override
    public void writeTo(final JsonWriter2 jg) throws IOException {
        Intrinsics.checkNotNullParameter(jg, "jg");
        // Uses a fresh builder on each call; writeRecord reads nothing from the builder's fields,
        // so no state carries over between writes.
        new AndroidSdkOutputLocationSourceRecordBuilder().writeRecord(jg, this);
    }
    
    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }
    
    public final SdkOutput getLocationSource() {
        return this.locationSource;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof AndroidSdkOutputLocationSourceRecord) {
                final AndroidSdkOutputLocationSourceRecord androidSdkOutputLocationSourceRecord = (AndroidSdkOutputLocationSourceRecord)o;
                // Two records are equal when both their log times and their location sources are
                // equal by equals; Intrinsics.areEqual treats two nulls as equal.
                if (Intrinsics.areEqual(this.getLogRecordTime(), androidSdkOutputLocationSourceRecord.getLogRecordTime()) && Intrinsics.areEqual(this.locationSource, androidSdkOutputLocationSourceRecord.locationSource)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        final LogRecordTime logRecordTime = this.getLogRecordTime();
        // Example: a time hash of 5 and a source hash of 7 give 5 * 31 + 7 = 162; a null field
        // counts as 0.
        final int n = ((logRecordTime != null) ? logRecordTime.hashCode() : 0) * 31;
        final SdkOutput locationSource = this.locationSource;
        return n + ((locationSource != null) ? locationSource.hashCode() : 0);
    }
    
    @Override
    public String toString() {
        return "AndroidSdkOutputLocationSourceRecord(logRecordTime=" + this.getLogRecordTime() + ", locationSource=" + this.locationSource + ")";
    }
    
    public static final class AndroidSdkOutputLocationSourceRecordBuilder extends JsonTypeAdapter
    {
        private LogRecordTime logRecordTime;
        /**
         * The type read from the JSON; it decides which SdkOutput adapter readLocationSource uses,
         * and validate checks it instead of locationSource.
         */
        private LocationSourceType source;
        private SdkOutput locationSource;
        
        /**
         * Throws NullPointerException when either field is unset. validate checks source rather
         * than locationSource, so a source of Unknown, which leaves locationSource null, passes
         * validate and then fails here.
         */
        public AndroidSdkOutputLocationSourceRecord build() throws JsonException {
            final LogRecordTime logRecordTime = this.logRecordTime;
            if (logRecordTime == null) {
                Intrinsics.throwNpe();
            }
            final SdkOutput locationSource = this.locationSource;
            if (locationSource == null) {
                Intrinsics.throwNpe();
            }
            return new AndroidSdkOutputLocationSourceRecord(logRecordTime, locationSource);
        }
        
        /**
         * Makes a placeholder output of the matching kind whose value is the text undefined;
         * Unknown yields null.
         */
        public final SdkOutput createLocationSource(final LocationSourceType locationSourceType) {
            Intrinsics.checkNotNullParameter(locationSourceType, "locationSourceType");
            SdkOutput sdkOutput = null;
            // A constant other than the three listed falls to default and throws
            // NoWhenBranchMatchedException.
            switch (locationSourceType) {
                default: {
                    throw new NoWhenBranchMatchedException();
                }
                case AndroidLocationSource: {
                    sdkOutput = new SdkOutputAndroidLocationSource("undefined");
                    break;
                }
                case SellarenLocationSource: {
                    sdkOutput = new SdkOutputSellarenLocationSource("undefined", null);
                    break;
                }
                case Unknown: {
                    sdkOutput = null;
                    break;
                }
            }
            return sdkOutput;
        }
        
        /**
         * Reads the nested locationSource object with the adapter chosen by type; for Unknown it
         * reads nothing and returns null.
         */
        public final SdkOutput readLocationSource(final LocationSourceType locationSourceType, final JsonReader2 jsonReader2) {
            try {
                Intrinsics.checkNotNullParameter(locationSourceType, "locationSourceType");
                Intrinsics.checkNotNullParameter(jsonReader2, "jp");
                JsonModel adapter = null;
                switch (locationSourceType) {
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    case AndroidLocationSource: {
                        adapter = new SdkOutputAndroidLocationSource.JsonAdapter().readObject(jsonReader2);
                        break;
                    }
                    case SellarenLocationSource: {
                        adapter = new SdkOutputSellarenLocationSource.JsonAdapter().readObject(jsonReader2);
                        break;
                    }
                    case Unknown: {
                        adapter = null;
                        break;
                    }
                }
                return (SdkOutput)adapter;
            } catch (final Throwable thrown) {
                // Any checked exception from readObject leaves through sneakyThrow unchanged,
                // although this method declares none.
                throw sneakyThrow(thrown);
            }
        }
        
        @Override
        public void write(final JsonWriter2 jsonWriter2, final JsonModel model) {
            try {
                this.writeRecord(jsonWriter2, (AndroidSdkOutputLocationSourceRecord)model);
            } catch (final Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }
        
        public void writeRecord(final JsonWriter2 jsonWriter2, final AndroidSdkOutputLocationSourceRecord androidSdkOutputLocationSourceRecord) throws PayloadItem, IOException {
            Intrinsics.checkNotNullParameter(jsonWriter2, "jg");
            Intrinsics.checkNotNullParameter(androidSdkOutputLocationSourceRecord, "obj");
            jsonWriter2.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jsonWriter2, androidSdkOutputLocationSourceRecord.getLogRecordTime());
            jsonWriter2.writeEndObject();
            // The label comes from the stored output's own source, so the written type always
            // matches the object written after it.
            jsonWriter2.writeStringField("locationSourceType", androidSdkOutputLocationSourceRecord.getLocationSource().getSource().getLabel());
            jsonWriter2.writeObjectFieldStart("locationSource");
            androidSdkOutputLocationSourceRecord.getLocationSource().writeTo(jsonWriter2);
            jsonWriter2.writeEndObject();
        }
        
        @Override
        public boolean readField(final String s, final JsonReader2 jsonReader2) throws RequestException, IOException, JsonException, ServiceException {
            Intrinsics.checkNotNullParameter(s, "namefield0");
            Intrinsics.checkNotNullParameter(jsonReader2, "jp");
            final SdkOutput sdkOutput;
            // Unrecognised names return false so that the caller can handle or skip them.
            switch (s) {
                // The source key sets the type and also replaces locationSource with a placeholder
                // of that kind, discarding any output read before it; if fromValue gives null, a
                // NullPointerException follows.
                case "source": {
                    final LocationSourceType.Companion companion = LocationSourceType.Companion;
                    final String t = jsonReader2.getText();
                    Intrinsics.checkNotNullExpressionValue((Object)t, "jp.text");
                    final LocationSourceType fromValue = companion.fromValue(t);
                    this.source = fromValue;
                    if (fromValue == null) {
                        Intrinsics.throwNpe();
                    }
                    sdkOutput = this.createLocationSource(fromValue);
                    break;
                }
                case "locationSourceType": {
                    final LocationSourceType.Companion companion = LocationSourceType.Companion;
                    final String t = jsonReader2.getText();
                    Intrinsics.checkNotNullExpressionValue((Object)t, "jp.text");
                    // Unlike source, this key only records the type and leaves locationSource
                    // untouched; a null result is stored and is caught later by validate.
                    this.source = companion.fromValue(t);
                    return true;
                }
                case "locationSource": {
                    // Needs a type already read in the same object; otherwise a
                    // NullPointerException is thrown.
                    final LocationSourceType source = this.source;
                    if (source == null) {
                        Intrinsics.throwNpe();
                    }
                    sdkOutput = this.readLocationSource(source, jsonReader2);
                    break;
                }
                case "logRecordTime":
                    this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jsonReader2);
                    return true;
                default:
                    return false;
            }
            // Reached only from the source and locationSource cases; every other case returns
            // directly.
            this.locationSource = sdkOutput;
            return true;
        }
        
        @Override
        public void validate() throws JsonException, ServiceException {
            // Checks only logRecordTime and source; a missing locationSource surfaces in build
            // instead.
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
            if (this.source == null) {
                throw new MissingFieldException("source field is missing");
            }
        }
        
        @Override
        public JsonTypeAdapter<AndroidSdkOutputLocationSourceRecord> newAdapter() {
            return (JsonTypeAdapter<AndroidSdkOutputLocationSourceRecord>)new AndroidSdkOutputLocationSourceRecordBuilder();
        }
        
        @Override
        public JsonModel createResult() {
            try {
                return this.build();
            } catch (final Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }
        
        // Rethrows checked exceptions without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
    
    public static final class Companion
    {
        private Companion() {
        }
        
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
