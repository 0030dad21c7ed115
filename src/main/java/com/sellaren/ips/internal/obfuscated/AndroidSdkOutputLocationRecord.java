/*
 * Holds one timestamped location fix and converts it to and from JSON: latitude, longitude, an
 * optional floor, an uncertainty radius, the source that produced the fix, and its time. toJson
 * hands the record to a new nested Adapter, whose writeRecord emits each field, skips floorId when
 * it is null, and writes the source twice: first as a locationSourceType label, then as a nested
 * locationSource object. Reading reverses this. readField must see locationSourceType before
 * locationSource, because the type decides how the nested object is parsed; a bare source string
 * is also accepted and turned into a source directly. validate requires every field except
 * floorId, and createResult builds the immutable record.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Date;

public final class AndroidSdkOutputLocationRecord implements AndroidSdkOutputRecordType {
    public static final Companion Companion = new Companion(null);
    private static final AndroidEventType RECORD_TYPE = AndroidEventType.ANDROID_SDK_LOCATION;
    private final LogRecordTime logRecordTime;
    private final double latitude;
    private final double longitude;
    /**
     * The only optional field: the constructor does not check it, build passes it through as is,
     * and writeRecord leaves out the key when it is null.
     */
    private final SdkOutputFloorId floorId;
    /**
     * Any double is accepted; the code makes no range or sign check.
     */
    private final double uncertaintyRadius;
    /**
     * Written both as a type label and as its own nested content, which readField needs in that
     * order to rebuild it.
     */
    private final SdkOutput locationSource;
    private final Date time;

    /**
     * logRecordTime, locationSource and time must be non-null. floorId may be null, and the three
     * doubles are stored without validation.
     */
    public AndroidSdkOutputLocationRecord(LogRecordTime logRecordTime, double latitude, double longitude, SdkOutputFloorId floorId, double uncertaintyRadius, SdkOutput locationSource, Date time) {
        Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        Intrinsics.checkNotNullParameter(time, "time");
        this.logRecordTime = logRecordTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.floorId = floorId;
        this.uncertaintyRadius = uncertaintyRadius;
        this.locationSource = locationSource;
        this.time = time;
    }

    @Override
    public AndroidEventType getRecordType() {
        return RECORD_TYPE;
    }

    @Override
    public void toJson(JsonWriter2 writer) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "jg");
        new Adapter().writeRecord(writer, this);
    }

    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final SdkOutputFloorId getFloorId() {
        return this.floorId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AndroidSdkOutputLocationRecord) {
                // Every field takes part. The three doubles use Double.compare, so NaN equals NaN
                // and 0.0 differs from -0.0, and the floor, which may be null, uses null-safe
                // equality.
                if (Intrinsics.areEqual(getLogRecordTime(), ((AndroidSdkOutputLocationRecord) other).getLogRecordTime()) && Double.compare(this.latitude, ((AndroidSdkOutputLocationRecord) other).latitude) == 0 && Double.compare(this.longitude, ((AndroidSdkOutputLocationRecord) other).longitude) == 0 && Intrinsics.areEqual(this.floorId, ((AndroidSdkOutputLocationRecord) other).floorId) && Double.compare(this.uncertaintyRadius, ((AndroidSdkOutputLocationRecord) other).uncertaintyRadius) == 0 && Intrinsics.areEqual(this.locationSource, ((AndroidSdkOutputLocationRecord) other).locationSource) && Intrinsics.areEqual(this.time, ((AndroidSdkOutputLocationRecord) other).time)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final double getUncertaintyRadius() {
        return this.uncertaintyRadius;
    }

    public final SdkOutput getLocationSource() {
        return this.locationSource;
    }

    public final Date getTime() {
        return this.time;
    }

    @Override
    public int hashCode() {
        LogRecordTime logRecordTime = getLogRecordTime();
        int hashCode2 = (logRecordTime != null ? logRecordTime.hashCode() : 0) * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.latitude);
        long doubleToLongBits2 = Double.doubleToLongBits(this.longitude);
        // Fields are folded in declaration order with multiplier 31, and each double adds its bit
        // pattern XORed with its upper 32 bits. A null floorId adds 0, so a record with no floor
        // hashes the same as one whose floor hash is 0.
        int hashCode3 = (((((hashCode2 + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31) + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)))) * 31) + (this.floorId != null ? this.floorId.hashCode() : 0)) * 31;
        long doubleToLongBits3 = Double.doubleToLongBits(this.uncertaintyRadius);
        int hashCode4 = (((hashCode3 + ((int) (doubleToLongBits3 ^ (doubleToLongBits3 >>> 32)))) * 31) + (this.locationSource != null ? this.locationSource.hashCode() : 0)) * 31;
        Date date = this.time;
        return hashCode4 + (date != null ? date.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AndroidSdkOutputLocationRecord(logRecordTime=" + getLogRecordTime() + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", floorId=" + this.floorId + ", uncertaintyRadius=" + this.uncertaintyRadius + ", locationSource=" + this.locationSource + ", time=" + this.time + ")";
    }

    /**
     * Writes records through writeRecord and, when reading, gathers up to eight fields, including
     * the source type, before building.
     */
    public static final class Adapter extends JsonTypeAdapter {
        private LogRecordTime logRecordTime;
        /**
         * The boxed doubles use null to mean "not yet read", because 0.0 is a legal latitude,
         * longitude or radius.
         */
        private Double latitude;
        private Double longitude;
        private SdkOutputFloorId floorId;
        private Double uncertaintyRadius;
        /**
         * Holds the type read from locationSourceType. It only steers how a later locationSource
         * object is parsed and is not passed to the record.
         */
        private LocationSourceType locationSourceType;
        /**
         * Set by either the source key or the locationSource key; whichever is read last wins.
         */
        private SdkOutput locationSource;
        private Date time;

        /**
         * floorId alone is passed through without a check; every other field must be set, or
         * throwNpe raises NullPointerException.
         */
        public AndroidSdkOutputLocationRecord build() throws JsonException {
            LogRecordTime logRecordTime = this.logRecordTime;
            if (logRecordTime == null) {
                Intrinsics.throwNpe();
            }
            Double latitude = this.latitude;
            if (latitude == null) {
                Intrinsics.throwNpe();
            }
            double doubleValue = latitude.doubleValue();
            Double longitude = this.longitude;
            if (longitude == null) {
                Intrinsics.throwNpe();
            }
            double doubleValue2 = longitude.doubleValue();
            // May be null here, and the record accepts that.
            SdkOutputFloorId sdkOutputFloorId = this.floorId;
            Double uncertaintyRadius = this.uncertaintyRadius;
            if (uncertaintyRadius == null) {
                Intrinsics.throwNpe();
            }
            double doubleValue3 = uncertaintyRadius.doubleValue();
            SdkOutput sdkOutput = this.locationSource;
            if (sdkOutput == null) {
                Intrinsics.throwNpe();
            }
            Date date = this.time;
            if (date == null) {
                Intrinsics.throwNpe();
            }
            return new AndroidSdkOutputLocationRecord(logRecordTime, doubleValue, doubleValue2, sdkOutputFloorId, doubleValue3, sdkOutput, date);
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel record) {
            try {
                writeRecord(writer, (AndroidSdkOutputLocationRecord) record);
            } catch (Throwable thrown) {
                // Checked exceptions from writeRecord, such as IOException, escape unwrapped
                // through sneakyThrow.
                throw sneakyThrow(thrown);
            }
        }

        public void writeRecord(JsonWriter2 writer, AndroidSdkOutputLocationRecord value) throws PayloadItem, IOException {
            Intrinsics.checkNotNullParameter(writer, "jg");
            Intrinsics.checkNotNullParameter(value, "obj");
            writer.name("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(writer, value.getLogRecordTime());
            writer.endObject();
            writer.value("latitude", value.getLatitude());
            writer.value("longitude", value.getLongitude());
            // The floorId key is left out entirely when there is no floor, so a reader has to
            // treat its absence as null.
            SdkOutputFloorId floorId = value.getFloorId();
            if (floorId != null) {
                writer.value("floorId", floorId.getValue());
            }
            writer.value("uncertaintyRadius", value.getUncertaintyRadius());
            // The type label is written before the nested source, so readField already knows the
            // type when it reaches locationSource.
            writer.value("locationSourceType", value.getLocationSource().getSource().getLabel());
            // The source writes its own body under the locationSource key, and endObject follows
            // before time is written.
            writer.name("locationSource");
            value.getLocationSource().writeTo(writer);
            writer.endObject();
            writer.value("time", value.getTime().getTime());
        }

        @Override
        public boolean readField(String name, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            Intrinsics.checkNotNullParameter(name, "namefield0");
            Intrinsics.checkNotNullParameter(jp, "jp");
            // The string switch matches keys exactly and is case-sensitive; unknown keys return
            // false and change nothing.
            switch (name) {
                case "latitude":
                    this.latitude = Double.valueOf(jp.nextDouble());
                    return true;
                // Accepts a bare type string and lets the builder create a source from the type
                // alone, with no nested body; this path does not set locationSourceType.
                case "source": {
                    AndroidSdkOutputLocationSourceRecord.AndroidSdkOutputLocationSourceRecordBuilder builder = new AndroidSdkOutputLocationSourceRecord.AndroidSdkOutputLocationSourceRecordBuilder();
                    LocationSourceType.Companion companion = LocationSourceType.Companion;
                    String nextString = jp.nextString();
                    Intrinsics.checkNotNullExpressionValue(nextString, "jp.text");
                    this.locationSource = builder.createLocationSource(companion.fromValue(nextString));
                    return true;
                }
                // The floor text is wrapped as it is, with no format check.
                case "floorId": {
                    String nextString = jp.nextString();
                    Intrinsics.checkNotNullExpressionValue(nextString, "jp.text");
                    this.floorId = new SdkOutputFloorId(nextString);
                    return true;
                }
                case "locationSourceType": {
                    LocationSourceType.Companion companion = LocationSourceType.Companion;
                    String nextString = jp.nextString();
                    Intrinsics.checkNotNullExpressionValue(nextString, "jp.text");
                    this.locationSourceType = companion.fromValue(nextString);
                    return true;
                }
                // Order dependency: locationSourceType must already have been read. Otherwise
                // throwNpe raises NullPointerException here, not a MissingFieldException.
                case "locationSource": {
                    AndroidSdkOutputLocationSourceRecord.AndroidSdkOutputLocationSourceRecordBuilder builder = new AndroidSdkOutputLocationSourceRecord.AndroidSdkOutputLocationSourceRecordBuilder();
                    LocationSourceType locationSourceType = this.locationSourceType;
                    if (locationSourceType == null) {
                        Intrinsics.throwNpe();
                    }
                    this.locationSource = builder.readLocationSource(locationSourceType, jp);
                    return true;
                }
                // Epoch milliseconds, the same form writeRecord produces from Date.getTime.
                case "time":
                    this.time = new Date(jp.nextLong());
                    return true;
                case "longitude":
                    this.longitude = Double.valueOf(jp.nextDouble());
                    return true;
                case "uncertaintyRadius":
                    this.uncertaintyRadius = Double.valueOf(jp.nextDouble());
                    return true;
                // The nested time object is parsed by its own builder and cast to LogRecordTime.
                case "logRecordTime":
                    this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // floorId is not checked because it is optional. The order of checks decides which
            // message comes first, and a missing locationSource is reported as the source field,
            // since either key can supply it.
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            } else if (this.latitude == null) {
                throw new MissingFieldException("latitude field is missing");
            } else if (this.longitude == null) {
                throw new MissingFieldException("longitude field is missing");
            } else if (this.uncertaintyRadius == null) {
                throw new MissingFieldException("uncertaintyRadius field is missing");
            } else if (this.locationSource == null) {
                throw new MissingFieldException("source field is missing");
            } else if (this.time == null) {
                throw new MissingFieldException("time field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidSdkOutputLocationRecord> newAdapter() {
            return new Adapter();
        }

        @Override
        public JsonModel createResult() {
            try {
                // Failures from build, including throwNpe for an unread field, are rethrown
                // unchanged.
                return build();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is rethrown without
            // being wrapped or checked.
            throw (T) thrown;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is unused; this constructor only reaches the private one, and the static
         * field passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
