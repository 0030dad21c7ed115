/*
 * Records a switch to a building map, identified by a map key and a map version id, together with
 * the time it was logged, and converts it to and from JSON. The nested builder collects the three
 * fields in readField in any order. validate passes each field, along with a property reference
 * naming it, to FieldNullChecker, and build constructs the record. Writing emits logRecordTime as
 * a nested object followed by the two strings.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import java.io.IOException;

public final class AndroidSwitchBuildingMapEventRecord implements PositioningEvent {
    public static final Companion Companion = new Companion(null);
    private static final AndroidEventType recordType = AndroidEventType.ANDROID_SWITCH_BUILDING_MAP_EVENT;
    private final LogRecordTime logRecordTime;
    private final String mapKey;
    private final String mapVersionId;
    
    public AndroidSwitchBuildingMapEventRecord(final LogRecordTime logRecordTime, final String mapKey, final String mapVersionId) {
        // All three values are required; a null argument fails at construction.
        Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        Intrinsics.checkNotNullParameter(mapVersionId, "mapVersionId");
        this.logRecordTime = logRecordTime;
        this.mapKey = mapKey;
        this.mapVersionId = mapVersionId;
    }
    
    @Override
    public AndroidEventType getRecordType() {
        return AndroidSwitchBuildingMapEventRecord.recordType;
    }
    
    @Override
    public void writeTo(final JsonWriter2 jg) throws IOException {
        Intrinsics.checkNotNullParameter(jg, "jg");
        new AndroidSwitchBuildingMapEventRecordBuilder().writeRecord(jg, this);
    }
    
    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }
    
    public final String getMapKey() {
        return this.mapKey;
    }
    
    public final String getMapVersionId() {
        return this.mapVersionId;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof AndroidSwitchBuildingMapEventRecord) {
                final AndroidSwitchBuildingMapEventRecord androidSwitchBuildingMapEventRecord = (AndroidSwitchBuildingMapEventRecord)o;
                // Equal only when the time, the key and the version id all match.
                if (Intrinsics.areEqual(this.getLogRecordTime(), androidSwitchBuildingMapEventRecord.getLogRecordTime()) && Intrinsics.areEqual((Object)this.mapKey, (Object)androidSwitchBuildingMapEventRecord.mapKey) && Intrinsics.areEqual((Object)this.mapVersionId, (Object)androidSwitchBuildingMapEventRecord.mapVersionId)) {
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
        // Chains the hashes with a multiplier of 31: hashes 1, 2 and 3 give (1 * 31 + 2) * 31 + 3
        // = 1026.
        final int n = ((logRecordTime != null) ? logRecordTime.hashCode() : 0) * 31;
        final String mapKey = this.mapKey;
        final int n2 = (n + ((mapKey != null) ? mapKey.hashCode() : 0)) * 31;
        final String mapVersionId = this.mapVersionId;
        return n2 + ((mapVersionId != null) ? mapVersionId.hashCode() : 0);
    }
    
    @Override
    public String toString() {
        return "AndroidSwitchBuildingMapEventRecord(logRecordTime=" + this.getLogRecordTime() + ", mapKey=" + this.mapKey + ", mapVersionId=" + this.mapVersionId
                + ")";
    }
    
    public static final class AndroidSwitchBuildingMapEventRecordBuilder extends JsonTypeAdapter
    {
        private LogRecordTime logRecordTime;
        private String mapKey;
        private String mapVersionId;
        
        // Field accessors used by the property references checked in validate().
        public static final LogRecordTime getLogRecordTime(final AndroidSwitchBuildingMapEventRecordBuilder builder) {
            return builder.logRecordTime;
        }
        
        public static final String getMapKey(final AndroidSwitchBuildingMapEventRecordBuilder builder) {
            return builder.mapKey;
        }
        
        public static final String getMapVersionId(final AndroidSwitchBuildingMapEventRecordBuilder builder) {
            return builder.mapVersionId;
        }
        
        /**
         * Throws NullPointerException for any field that is still unset; running validate first
         * gives a check that names the field instead.
         */
        public AndroidSwitchBuildingMapEventRecord build() {
            final LogRecordTime logRecordTime = this.logRecordTime;
            if (logRecordTime == null) {
                Intrinsics.throwNpe();
            }
            final String mapKey = this.mapKey;
            if (mapKey == null) {
                Intrinsics.throwNpe();
            }
            final String mapVersionId = this.mapVersionId;
            if (mapVersionId == null) {
                Intrinsics.throwNpe();
            }
            return new AndroidSwitchBuildingMapEventRecord(logRecordTime, mapKey, mapVersionId);
        }
        
        @Override
        public void write(final JsonWriter2 jsonWriter2, final JsonModel model) throws IOException {
            this.writeRecord(jsonWriter2, (AndroidSwitchBuildingMapEventRecord)model);
        }
        
        public void writeRecord(final JsonWriter2 jsonWriter2, final AndroidSwitchBuildingMapEventRecord androidSwitchBuildingMapEventRecord) throws IOException {
            Intrinsics.checkNotNullParameter(jsonWriter2, "jg");
            Intrinsics.checkNotNullParameter(androidSwitchBuildingMapEventRecord, "obj");
            jsonWriter2.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jsonWriter2, androidSwitchBuildingMapEventRecord.getLogRecordTime());
            jsonWriter2.writeEndObject();
            jsonWriter2.writeStringField("mapKey", androidSwitchBuildingMapEventRecord.getMapKey());
            jsonWriter2.writeStringField("mapVersionId", androidSwitchBuildingMapEventRecord.getMapVersionId());
        }
        
        @Override
        public boolean readField(final String s, final JsonReader2 jsonReader2) throws ServiceException, JsonException, IOException {
            Intrinsics.checkNotNullParameter(s, "namefield");
            Intrinsics.checkNotNullParameter(jsonReader2, "jp");
            if (Intrinsics.areEqual((Object)s, (Object)"logRecordTime")) {
                this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jsonReader2);
            }
            else if (Intrinsics.areEqual((Object)s, (Object)"mapKey")) {
                // A repeated key overwrites the value read earlier.
                this.mapKey = jsonReader2.getValueAsString();
            }
            else {
                if (!Intrinsics.areEqual((Object)s, (Object)"mapVersionId")) {
                    // Other names return false so that the caller can deal with them.
                    return false;
                }
                this.mapVersionId = jsonReader2.getValueAsString();
            }
            return true;
        }
        
        @Override
        public void validate() {
            final AndroidSwitchBuildingMapEventRecordBuilder builder = this;
            // Each property reference carries the field's name and reads the current value back
            // through the static accessors above, so the checker has the name alongside the value.
            FieldNullChecker.INSTANCE.checkNotNull(this.logRecordTime, (KProperty)new LogRecordTimeProperty4(builder));
            FieldNullChecker.INSTANCE.checkNotNull(this.mapKey, (KProperty)new MapKeyProperty2(builder));
            FieldNullChecker.INSTANCE.checkNotNull(this.mapVersionId, (KProperty)new MapVersionIdProperty2(builder));
        }
        
        @Override
        public JsonTypeAdapter<AndroidSwitchBuildingMapEventRecord> newAdapter() {
            return (JsonTypeAdapter<AndroidSwitchBuildingMapEventRecord>)new AndroidSwitchBuildingMapEventRecordBuilder();
        }
        
        @Override
        public JsonModel createResult() {
            // Returns the record built from the current fields; call it after validate.
            return this.build();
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
