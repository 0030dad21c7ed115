/*
 * Holds one immutable native location fix and converts it to and from JSON. The nested Builder is
 * the JSON adapter: readField fills its nullable fields one named value at a time, validate runs a
 * null check over required fields, and build, reached through createResult, unboxes them into a
 * new record. writeFields goes the other way, writing required fields unconditionally and optional
 * boxed ones only when non-null. Each has* flag travels beside its value, and for the boxed
 * optional pairs null means the value was not reported. The record's TimeSource time comes from
 * its log record's receive time, not from the fix's own clocks.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.reflect.KProperty;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class contains the data of a native Android location fix.
 */
public final class AndroidNativeLocation implements SdkEventMarker, TimeSource {

    /**
     * Singleton holder with no members of its own; it exists only as this static field.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Every instance reports this same record type from getRecordType.
     */
    private static final AndroidEventType SOURCE = AndroidEventType.ANDROID_NATIVE_LOCATION;

    /**
     * Must be non-null: the constructor reads its receive time to derive timestampNanos.
     */
    private final LogRecordTime logRecordTime;

    /**
     * Primitive fields are always present; each one paired with a has* flag carries a value
     * whether or not the flag says the fix reported it.
     */
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final boolean hasAccuracy;
    private final double altitude;
    private final boolean hasAltitude;
    private final float bearing;
    private final boolean hasBearing;
    /**
     * Boxed fields with boxed has* flags are optional: null means not reported, and writeFields
     * then leaves the field out of the JSON.
     */
    private final Float bearingAccuracyDegrees;
    private final Boolean hasBearingAccuracy;
    private final long elapsedRealtimeNanos;
    private final Double elapsedRealtimeUncertaintyNanos;
    private final Boolean hasElapsedRealtimeUncertaintyNanos;
    private final String provider;
    private final float speed;
    private final boolean hasSpeed;
    private final Float speedAccuracyMetersPerSecond;
    private final Boolean hasSpeedAccuracy;
    private final long utcTime;
    private final Float verticalAccuracyMeters;
    private final Boolean hasVerticalAccuracy;
    private final boolean fromMockProvider;
    /**
     * May be null when built directly; writeFields then emits an empty "extras" object.
     */
    private final Map<String, String> extras;

    /**
     * Derived once in the constructor and left out of equals, hashCode and toString; it depends
     * only on logRecordTime, so equal records still share it.
     */
    private final long timestampNanos;

    /**
     * Stores every argument as given without range checks; extras keeps the caller's map
     * reference, so later changes to that map show through getExtras.
     */
    public AndroidNativeLocation(LogRecordTime logRecordTime,
                                 double latitude,
                                 double longitude,
                                 float accuracy,
                                 boolean hasAccuracy,
                                 double altitude,
                                 boolean hasAltitude,
                                 float bearing,
                                 boolean hasBearing,
                                 Float bearingAccuracyDegrees,
                                 Boolean hasBearingAccuracy,
                                 long elapsedRealtimeNanos,
                                 Double elapsedRealtimeUncertaintyNanos,
                                 Boolean hasElapsedRealtimeUncertaintyNanos,
                                 String provider,
                                 float speed,
                                 boolean hasSpeed,
                                 Float speedAccuracyMetersPerSecond,
                                 Boolean hasSpeedAccuracy,
                                 long utcTime,
                                 Float verticalAccuracyMeters,
                                 Boolean hasVerticalAccuracy,
                                 boolean fromMockProvider,
                                 Map<String, String> extras) {
        this.logRecordTime = logRecordTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.hasAccuracy = hasAccuracy;
        this.altitude = altitude;
        this.hasAltitude = hasAltitude;
        this.bearing = bearing;
        this.hasBearing = hasBearing;
        this.bearingAccuracyDegrees = bearingAccuracyDegrees;
        this.hasBearingAccuracy = hasBearingAccuracy;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
        this.elapsedRealtimeUncertaintyNanos = elapsedRealtimeUncertaintyNanos;
        this.hasElapsedRealtimeUncertaintyNanos = hasElapsedRealtimeUncertaintyNanos;
        this.provider = provider;
        this.speed = speed;
        this.hasSpeed = hasSpeed;
        this.speedAccuracyMetersPerSecond = speedAccuracyMetersPerSecond;
        this.hasSpeedAccuracy = hasSpeedAccuracy;
        this.utcTime = utcTime;
        this.verticalAccuracyMeters = verticalAccuracyMeters;
        this.hasVerticalAccuracy = hasVerticalAccuracy;
        this.fromMockProvider = fromMockProvider;
        this.extras = extras;

        // calculate timestamp in nanoseconds
        long receiveTimeMsSince1970 = getLogRecordTime().receiveTimeMs1970;
        // Milliseconds to nanoseconds: a receive time of 1,234 ms becomes 1,234,000,000 ns. The
        // long product overflows only for receive times above about 9.22e12 ms.
        long receiveTimeNsSince1970 = receiveTimeMsSince1970 * 1000000;
        this.timestampNanos = receiveTimeNsSince1970;
    }

    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    /**
     * Returns the latitude of this location.
     */
    public final double getLatitude() {
        return latitude;
    }

    /**
     * Returns the longitude of this location.
     */
    public final double getLongitude() {
        return longitude;
    }

    /**
     * Returns the estimated horizontal accuracy of this location.
     */
    public final float getAccuracy() {
        return accuracy;
    }

    /* the hasAccuracy property will be set to true if this location comes with an accuracy */
    public final boolean getHasAccuracy() {
        return hasAccuracy;
    }


    /**
     * Returns the altitude of this location.
     */
    public final double getAltitude() {
        return altitude;
    }

    /* the hasAltitude property will be set to true if this location comes with an altitude */
    public final boolean getHasAltitude() {
        return hasAltitude;
    }

    /**
     * Returns the bearing of this location.
     */
    public final float getBearing() {
        return bearing;
    }

    /* the hasBearing property will be set to true if this location comes with a bearing */
    public final boolean getHasBearing() {
        return hasBearing;
    }

    /**
     * Returns the expected accuracy of the bearing in degrees, or null if not reported.
     */
    public final Float getBearingAccuracyDegrees() {
        return bearingAccuracyDegrees;
    }

    /* the hasBearingAccuracy property will be set to true if this location comes with a
     * bearing accuracy
     */
    public final Boolean getHasBearingAccuracy() {
        return hasBearingAccuracy;
    }

    /**
     * Returns the time of this fix, in elapsed real-time nanoseconds.
     */
    public final long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }

    /**
     * Returns the estimated uncertainty of the elapsed real-time of this fix, in nanoseconds,
     * or null if not reported.
     */
    public final Double getElapsedRealtimeUncertaintyNanos() {
        return elapsedRealtimeUncertaintyNanos;
    }

    /**
     * the hasElapsedRealtimeUncertaintyNanos property will be set to true if this location comes
     * with an elapsedRealtimeUncertaintyNanos value
     */
    public final Boolean getHasElapsedRealtimeUncertaintyNanos() {
        return hasElapsedRealtimeUncertaintyNanos;
    }

    /**
     * Returns the name of the provider that generated this fix.
     */
    public final String getProvider() {
        return provider;
    }

    /**
     * Returns the speed of this location in meters per second.
     */
    public final float getSpeed() {
        return speed;
    }

    /* the hasSpeed property will be set to true if this location comes with a speed */
    public final boolean getHasSpeed() {
        return hasSpeed;
    }

    /**
     * Returns the estimated speed accuracy in meters per second, or null if not reported.
     */
    public final Float getSpeedAccuracyMetersPerSecond() {
        return speedAccuracyMetersPerSecond;
    }

    /* the hasSpeedAccuracy property will be set to true if this location comes with a speed
     * accuracy
     */
    public final Boolean getHasSpeedAccuracy() {
        return hasSpeedAccuracy;
    }

    /**
     * Returns the UTC time of this fix.
     */
    public final long getUtcTime() {
        return utcTime;
    }

    /**
     * Returns the estimated vertical accuracy in meters, or null if not reported.
     */
    public final Float getVerticalAccuracyMeters() {
        return verticalAccuracyMeters;
    }

    /* the hasVerticalAccuracy property will be set to true if this location comes with a
     * verticalAccuracyMeters value
     */
    public final Boolean getHasVerticalAccuracy() {
        return hasVerticalAccuracy;
    }

    /* Indicates whether the location came from a mock provider. */
    public final boolean getFromMockProvider() {
        return fromMockProvider;
    }

    /**
     * Additional information reported with the location, may be null.
     */
    public final Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Fixed per class rather than per instance.
     */
    @Override
    public AndroidEventType getRecordType() {
        return SOURCE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        // writeFields reads nothing from the Builder's own fields, so a fresh Builder serves only
        // as the writer here and is not shared between calls.
        new Builder().writeFields(jg, this);
    }

    @Override
    public long getTimeNanos() {
        // Based on when the log record was received, not on utcTime or elapsedRealtimeNanos.
        return timestampNanos;
    }

    @Override
    public double getTimeSeconds() {
        // Delegates to the shared TimeSource converter rather than dividing timestampNanos here.
        return TimeSource.Converter.toSeconds(this);
    }

    /**
     * Folds every stored field except timestampNanos in the same order that equals compares them,
     * using the usual multiply-by-31 scheme, with 0 for any null reference.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = result * 31 + (this.logRecordTime != null ? this.logRecordTime.hashCode() : 0);
        // A double is folded by XORing the high and low halves of its bit pattern: 0.0 gives 0,
        // while -0.0, whose bits are 0x8000000000000000, gives 0x80000000. This matches
        // Double.compare in equals, which also tells the two zeros apart.
        long temp1 = Double.doubleToLongBits(this.latitude);
        int tmp1 = (int) (temp1 ^ (temp1 >>> 32));
        result = result * 31 + tmp1;
        long temp2 = Double.doubleToLongBits(this.longitude);
        int tmp2 = (int) (temp2 ^ (temp2 >>> 32));
        result = result * 31 + tmp2;
        result = result * 31 + Float.floatToIntBits(this.accuracy);
        // Booleans contribute 1 or 0.
        result = result * 31 + (this.hasAccuracy ? 1 : 0);
        long temp3 = Double.doubleToLongBits(this.altitude);
        int tmp3 = (int) (temp3 ^ (temp3 >>> 32));
        result = result * 31 + tmp3;
        result = result * 31 + (this.hasAltitude ? 1 : 0);
        result = result * 31 + Float.floatToIntBits(this.bearing);
        result = result * 31 + (this.hasBearing ? 1 : 0);
        // Boxed optionals contribute 0 when null, so a missing value and a reported one normally
        // hash differently.
        result = result * 31
                + (this.bearingAccuracyDegrees != null ? this.bearingAccuracyDegrees.hashCode() : 0);
        result = result * 31 + (this.hasBearingAccuracy != null ? this.hasBearingAccuracy.hashCode() : 0);
        // Longs fold their high and low 32 bits the same way the double bit patterns do.
        result = result * 31 + (int) (this.elapsedRealtimeNanos ^ (this.elapsedRealtimeNanos >>> 32));
        result = result * 31 + (this.elapsedRealtimeUncertaintyNanos != null
                ? this.elapsedRealtimeUncertaintyNanos.hashCode() : 0);
        result = result * 31 + (this.hasElapsedRealtimeUncertaintyNanos != null
                ? this.hasElapsedRealtimeUncertaintyNanos.hashCode() : 0);
        result = result * 31 + (this.provider != null ? this.provider.hashCode() : 0);
        result = result * 31 + Float.floatToIntBits(this.speed);
        result = result * 31 + (this.hasSpeed ? 1 : 0);
        result = result * 31
                + (this.speedAccuracyMetersPerSecond != null ? this.speedAccuracyMetersPerSecond.hashCode() : 0);
        result = result * 31 + (this.hasSpeedAccuracy != null ? this.hasSpeedAccuracy.hashCode() : 0);
        result = result * 31 + (int) (this.utcTime ^ (this.utcTime >>> 32));
        result = result * 31 + (this.verticalAccuracyMeters != null
                ? this.verticalAccuracyMeters.hashCode() : 0);
        result = result * 31 + (this.hasVerticalAccuracy != null ? this.hasVerticalAccuracy.hashCode() : 0);
        result = result * 31 + (this.fromMockProvider ? 1 : 0);
        result = result * 31
                + (this.extras != null ? this.extras.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // A shortcut for identity; the instanceof test below also returns false for null.
        if (this == other) {
            return true;
        }
        if (!(other instanceof AndroidNativeLocation)) {
            return false;
        }
        AndroidNativeLocation that = (AndroidNativeLocation) other;
        // Double.compare and Float.compare treat NaN as equal to NaN and 0.0 as different from
        // -0.0, which keeps equals consistent with the bit-based hashCode. Intrinsics.areEqual is
        // the null-safe equals used for the boxed and reference fields.
        return Intrinsics.areEqual(this.getLogRecordTime(), that.getLogRecordTime())
                && Double.compare(this.latitude, that.latitude) == 0
                && Double.compare(this.longitude, that.longitude) == 0
                && Float.compare(this.accuracy, that.accuracy) == 0
                && this.hasAccuracy == that.hasAccuracy
                && Double.compare(this.altitude, that.altitude) == 0
                && this.hasAltitude == that.hasAltitude
                && Float.compare(this.bearing, that.bearing) == 0
                && this.hasBearing == that.hasBearing
                && Intrinsics.areEqual(this.bearingAccuracyDegrees, that.bearingAccuracyDegrees)
                && Intrinsics.areEqual(this.hasBearingAccuracy, that.hasBearingAccuracy)
                && this.elapsedRealtimeNanos == that.elapsedRealtimeNanos
                && Intrinsics.areEqual(this.elapsedRealtimeUncertaintyNanos,
                that.elapsedRealtimeUncertaintyNanos)
                && Intrinsics.areEqual(this.hasElapsedRealtimeUncertaintyNanos,
                that.hasElapsedRealtimeUncertaintyNanos)
                && Intrinsics.areEqual(this.provider, that.provider)
                && Float.compare(this.speed, that.speed) == 0
                && this.hasSpeed == that.hasSpeed
                && Intrinsics.areEqual(this.speedAccuracyMetersPerSecond,
                that.speedAccuracyMetersPerSecond)
                && Intrinsics.areEqual(this.hasSpeedAccuracy, that.hasSpeedAccuracy)
                && this.utcTime == that.utcTime
                && Intrinsics.areEqual(this.verticalAccuracyMeters, that.verticalAccuracyMeters)
                && Intrinsics.areEqual(this.hasVerticalAccuracy, that.hasVerticalAccuracy)
                && this.fromMockProvider == that.fromMockProvider
                && Intrinsics.areEqual(this.extras, that.extras);
    }

    @Override
    public String toString() {
        // Lists every stored field except the derived timestampNanos.
        return "AndroidNativeLocation(logRecordTime=" + this.getLogRecordTime() + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", accuracy=" + this.accuracy + ", hasAccuracy=" + this.hasAccuracy + ", altitude=" + this.altitude + ", hasAltitude=" + this.hasAltitude + ", bearing=" + this.bearing + ", hasBearing=" + this.hasBearing + ", bearingAccuracyDegrees=" + this.bearingAccuracyDegrees + ", hasBearingAccuracy=" + this.hasBearingAccuracy + ", elapsedRealtimeNanos=" + this.elapsedRealtimeNanos + ", elapsedRealtimeUncertaintyNanos=" + this.elapsedRealtimeUncertaintyNanos + ", hasElapsedRealtimeUncertaintyNanos=" + this.hasElapsedRealtimeUncertaintyNanos + ", provider=" + this.provider + ", speed=" + this.speed + ", hasSpeed=" + this.hasSpeed + ", speedAccuracyMetersPerSecond=" + this.speedAccuracyMetersPerSecond + ", hasSpeedAccuracy=" + this.hasSpeedAccuracy + ", utcTime=" + this.utcTime + ", verticalAccuracyMeters=" + this.verticalAccuracyMeters + ", hasVerticalAccuracy=" + this.hasVerticalAccuracy + ", fromMockProvider=" + this.fromMockProvider + ", extras=" + this.extras + ")";
    }

    /**
     * Reads and writes {@link AndroidNativeLocation} records as JSON.
     */
    public static final class Builder extends JsonTypeAdapter {

        /**
         * All fields are boxed so that null can mean "not read yet". A Builder holds the state of
         * one parse, and newAdapter creates a fresh one each time.
         */
        private LogRecordTime logRecordTime;
        private Double latitude;
        private Double longitude;
        private Float accuracy;
        private Boolean hasAccuracy;
        private Double altitude;
        private Boolean hasAltitude;
        private Float bearing;
        private Boolean hasBearing;
        private Float bearingAccuracyDegrees;
        private Boolean hasBearingAccuracy;
        private Long elapsedRealtimeNanos;
        private Double elapsedRealtimeUncertaintyNanos;
        private Boolean hasElapsedRealtimeUncertaintyNanos;
        private String provider;
        private Float speed;
        private Boolean hasSpeed;
        private Float speedAccuracyMetersPerSecond;
        private Boolean hasSpeedAccuracy;
        private Long utcTime;
        private Float verticalAccuracyMeters;
        private Boolean hasVerticalAccuracy;
        private Boolean fromMockProvider;
        private HashMap<String, String> extras;

        /**
         * These static getters let the property-reference classes read the private fields for
         * validate. They return the raw boxed value, which may be null.
         */
        public static final LogRecordTime getLogRecordTime(Builder builder) {
            return builder.logRecordTime;
        }

        public static final Double getLatitude(Builder builder) {
            return builder.latitude;
        }

        public static final Float getAccuracy(Builder builder) {
            return builder.accuracy;
        }

        public static final Boolean getHasAccuracy(Builder builder) {
            return builder.hasAccuracy;
        }

        public static final Double getAltitude(Builder builder) {
            return builder.altitude;
        }

        public static final Boolean getHasAltitude(Builder builder) {
            return builder.hasAltitude;
        }

        public static final Float getBearing(Builder builder) {
            return builder.bearing;
        }

        public static final Boolean getHasBearing(Builder builder) {
            return builder.hasBearing;
        }

        public static final Long getElapsedRealtimeNanos(Builder builder) {
            return builder.elapsedRealtimeNanos;
        }

        public static final String getProvider(Builder builder) {
            return builder.provider;
        }

        public static final Float getSpeed(Builder builder) {
            return builder.speed;
        }

        public static final Boolean getHasSpeed(Builder builder) {
            return builder.hasSpeed;
        }

        public static final Long getUtcTime(Builder builder) {
            return builder.utcTime;
        }

        public static final Boolean getFromMockProvider(Builder builder) {
            return builder.fromMockProvider;
        }

        /**
         * The cast fails with ClassCastException for any other model type. sneakyThrow lets the
         * IOException from writeFields escape a method that declares none.
         */
        @Override
        public void write(JsonWriter2 jg, JsonModel obj) {
            try {
                writeFields(jg, (AndroidNativeLocation) obj);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Writes the body of one JSON object. The caller must already have opened the enclosing
         * object, and each nested object opened here is closed here as well.
         */
        public void writeFields(JsonWriter2 jg, AndroidNativeLocation obj)
                throws PayloadItem, IOException {
            // logRecordTime becomes a nested object written by its own builder, and readField
            // reads it back through that builder's readObject.
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.getLogRecordTime());
            jg.writeEndObject();
            jg.writeNumberField("latitude", obj.getLatitude());
            jg.writeNumberField("longitude", obj.getLongitude());
            jg.writeNumberField("accuracy", obj.getAccuracy());
            jg.writeBooleanField("hasAccuracy", obj.getHasAccuracy());
            jg.writeNumberField("altitude", obj.getAltitude());
            jg.writeBooleanField("hasAltitude", obj.getHasAltitude());
            jg.writeNumberField("bearing", obj.getBearing());
            jg.writeBooleanField("hasBearing", obj.getHasBearing());
            // Each optional value is written only when non-null, so a round trip through readField
            // and build keeps it null.
            Float bearingAccuracyDegrees = obj.getBearingAccuracyDegrees();
            if (bearingAccuracyDegrees != null) {
                jg.writeNumberField("bearingAccuracyDegrees", bearingAccuracyDegrees.floatValue());
            }
            Boolean hasBearingAccuracy = obj.getHasBearingAccuracy();
            if (hasBearingAccuracy != null) {
                jg.writeBooleanField("hasBearingAccuracy", hasBearingAccuracy.booleanValue());
            }
            jg.writeNumberField("elapsedRealtimeNanos", obj.getElapsedRealtimeNanos());
            // The flag is written before its value here, unlike the other pairs; readField matches
            // on field names, so the order does not matter when reading.
            Boolean hasElapsedRealtimeUncertaintyNanos = obj.getHasElapsedRealtimeUncertaintyNanos();
            if (hasElapsedRealtimeUncertaintyNanos != null) {
                jg.writeBooleanField("hasElapsedRealtimeUncertaintyNanos",
                        hasElapsedRealtimeUncertaintyNanos.booleanValue());
            }
            Double elapsedRealtimeUncertaintyNanos = obj.getElapsedRealtimeUncertaintyNanos();
            if (elapsedRealtimeUncertaintyNanos != null) {
                jg.writeNumberField("elapsedRealtimeUncertaintyNanos", elapsedRealtimeUncertaintyNanos.doubleValue());
            }
            // Written without a null check; records made by build always have a non-null provider.
            jg.writeStringField("provider", obj.getProvider());
            jg.writeNumberField("speed", obj.getSpeed());
            jg.writeBooleanField("hasSpeed", obj.getHasSpeed());
            Float speedAccuracyMetersPerSecond = obj.getSpeedAccuracyMetersPerSecond();
            if (speedAccuracyMetersPerSecond != null) {
                jg.writeNumberField("speedAccuracyMetersPerSecond", speedAccuracyMetersPerSecond.floatValue());
            }
            Boolean hasSpeedAccuracy = obj.getHasSpeedAccuracy();
            if (hasSpeedAccuracy != null) {
                jg.writeBooleanField("hasSpeedAccuracy", hasSpeedAccuracy.booleanValue());
            }
            jg.writeNumberField("utcTime", obj.getUtcTime());
            Float verticalAccuracyMeters = obj.getVerticalAccuracyMeters();
            if (verticalAccuracyMeters != null) {
                jg.writeNumberField("verticalAccuracyMeters", verticalAccuracyMeters.floatValue());
            }
            Boolean hasVerticalAccuracy = obj.getHasVerticalAccuracy();
            if (hasVerticalAccuracy != null) {
                jg.writeBooleanField("hasVerticalAccuracy", hasVerticalAccuracy.booleanValue());
            }
            jg.writeBooleanField("fromMockProvider", obj.getFromMockProvider());
            // The "extras" object is always opened and closed, so null extras are written as an
            // empty object and come back from readExtras as an empty map, not null.
            jg.writeObjectFieldStart("extras");
            Map<String, String> extras = obj.getExtras();
            if (extras != null) {
                writeExtras(extras, jg);
            }
            jg.writeEndObject();
        }

        /**
         * Precondition: the "extras" object is already open on the writer, and writeFields closes
         * it afterwards.
         */
        private final void writeExtras(Map<String, String> extras,
                                       JsonWriter2 jg) {
            try {
                // The raw casts let the entries from MapUtils.toMap be iterated; each entry
                // becomes one string field, with the key as the field name.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) MapUtils.toMap(extras)).entrySet()) {
                    jg.writeStringField((String) entry.getKey(), (String) entry.getValue());
                }
            } catch (Throwable thrown) {
                // Rethrows writer failures unchanged, without wrapping them.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Stores the current value under the matching field and returns true; for any other name
         * it returns false and leaves the Builder unchanged. A repeated name overwrites the
         * earlier value, so the last occurrence wins.
         */
        @Override
        public boolean readField(String name, JsonReader2 jp) throws
                RequestException, IOException, JsonException, ServiceException {
            switch (name) {
                case "logRecordTime":
                    // Delegates to LogRecordTime's own builder, which consumes the whole nested
                    // object.
                    this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder()
                            .readObject(jp);
                    break;
                case "latitude":
                    this.latitude = jp.getDoubleValue();
                    break;
                case "longitude":
                    this.longitude = jp.getDoubleValue();
                    break;
                case "accuracy":
                    this.accuracy = jp.getFloatValue();
                    break;
                case "hasAccuracy":
                    this.hasAccuracy = jp.getBooleanValue();
                    break;
                case "altitude":
                    this.altitude = jp.getDoubleValue();
                    break;
                case "hasAltitude":
                    this.hasAltitude = jp.getBooleanValue();
                    break;
                case "bearing":
                    this.bearing = jp.getFloatValue();
                    break;
                case "hasBearing":
                    this.hasBearing = jp.getBooleanValue();
                    break;
                // Optional values are auto-boxed when read, so a field that is absent from the
                // JSON stays null.
                case "bearingAccuracyDegrees":
                    this.bearingAccuracyDegrees = jp.getFloatValue();
                    break;
                case "hasBearingAccuracy":
                    this.hasBearingAccuracy = jp.getBooleanValue();
                    break;
                case "elapsedRealtimeNanos":
                    this.elapsedRealtimeNanos = jp.getLongValue();
                    break;
                case "elapsedRealtimeUncertaintyNanos":
                    this.elapsedRealtimeUncertaintyNanos = jp.getDoubleValue();
                    break;
                case "hasElapsedRealtimeUncertaintyNanos":
                    this.hasElapsedRealtimeUncertaintyNanos = jp.getBooleanValue();
                    break;
                case "provider":
                    // Read as text with getValueAsString rather than a typed getter.
                    this.provider = jp.getValueAsString();
                    break;
                case "speed":
                    this.speed = jp.getFloatValue();
                    break;
                case "hasSpeed":
                    this.hasSpeed = jp.getBooleanValue();
                    break;
                case "speedAccuracyMetersPerSecond":
                    this.speedAccuracyMetersPerSecond = jp.getFloatValue();
                    break;
                case "hasSpeedAccuracy":
                    this.hasSpeedAccuracy = jp.getBooleanValue();
                    break;
                case "utcTime":
                    this.utcTime = jp.getLongValue();
                    break;
                case "verticalAccuracyMeters":
                    this.verticalAccuracyMeters = jp.getFloatValue();
                    break;
                case "hasVerticalAccuracy":
                    this.hasVerticalAccuracy = jp.getBooleanValue();
                    break;
                case "fromMockProvider":
                    this.fromMockProvider = jp.getBooleanValue();
                    break;
                case "extras":
                    // The parser is on the object's opening token here; readExtras consumes it up
                    // to the matching end token.
                    this.extras = readExtras(jp);
                    break;
                default:
                    return false;
            }
            return true;
        }

        /**
         * Collects a flat object of string values. Each pass advances to the next field name, or
         * to END_OBJECT to stop, then steps onto the value. An empty object gives an empty map.
         */
        private final HashMap<String, String> readExtras(JsonReader2 jp) {
            try {
                HashMap<String, String> extras = new HashMap<>();
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    String extraKey = jp.getCurrentName();
                    // Moves from the field name onto its value before the value is read.
                    jp.nextToken();
                    String extraValue = jp.getValueAsString();
                    // A repeated key replaces the earlier value.
                    extras.put(extraKey, extraValue);
                }
                return extras;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Pairs the value of each field that must be present with a property reference naming it,
         * and passes every pair, in the listed order, to FieldNullChecker. The optional values and
         * their flags are not checked.
         */
        @Override
        public void validate() throws JsonException, ServiceException {
            for (Pair pair : CollectionUtils.listOf(new Pair[]{
                    new Pair(logRecordTime, new LogRecordTimeProperty(this)),
                    new Pair(latitude, new LatitudeProperty(this)),
                    new Pair(accuracy, new AccuracyProperty(this)),
                    new Pair(hasAccuracy, new HasAccuracyProperty(this)),
                    new Pair(altitude, new AltitudeProperty(this)),
                    new Pair(hasAltitude, new HasAltitudeProperty(this)),
                    new Pair(bearing, new BearingProperty(this)),
                    new Pair(hasBearing, new HasBearingProperty(this)),
                    new Pair(elapsedRealtimeNanos, new ElapsedRealtimeNanosProperty(this)),
                    new Pair(provider, new ProviderProperty(this)),
                    new Pair(speed, new SpeedProperty(this)),
                    new Pair(hasSpeed, new HasSpeedProperty(this)),
                    new Pair(utcTime, new UtcTimeProperty(this)),
                    new Pair(fromMockProvider, new FromMockProviderProperty(this))
            })) {
                // The second element of each pair is the property reference, cast to KProperty for
                // the checker.
                FieldNullChecker.INSTANCE.checkNotNull(pair.getFirst(), (KProperty) pair.getSecond());
            }
        }

        /**
         * Copies each field into a local and throws through Intrinsics.throwNpe as soon as a
         * required one is still null. Optional values and their flags pass through as they are, so
         * a record without "speedAccuracyMetersPerSecond" builds with null there.
         */
        public AndroidNativeLocation build() throws JsonException {
            LogRecordTime logRecordTime = this.logRecordTime;
            if (logRecordTime == null) {
                // throwNpe always throws a NullPointerException, so the unboxing after each check
                // never runs on null.
                Intrinsics.throwNpe();
            }
            Double latitude = this.latitude;
            if (latitude == null) {
                Intrinsics.throwNpe();
            }
            double doubleValue1 = latitude.doubleValue();
            Double longitude = this.longitude;
            if (longitude == null) {
                Intrinsics.throwNpe();
            }
            double doubleValue2 = longitude.doubleValue();
            Float accuracy = this.accuracy;
            if (accuracy == null) {
                Intrinsics.throwNpe();
            }
            float floatValue1 = accuracy.floatValue();
            Boolean hasAccuracy = this.hasAccuracy;
            if (hasAccuracy == null) {
                Intrinsics.throwNpe();
            }
            boolean booleanValue1 = hasAccuracy.booleanValue();
            Double altitude = this.altitude;
            if (altitude == null) {
                Intrinsics.throwNpe();
            }
            double doubleValue3 = altitude.doubleValue();
            Boolean hasAltitude = this.hasAltitude;
            if (hasAltitude == null) {
                Intrinsics.throwNpe();
            }
            boolean booleanValue2 = hasAltitude.booleanValue();
            Float bearing = this.bearing;
            if (bearing == null) {
                Intrinsics.throwNpe();
            }
            float floatValue2 = bearing.floatValue();
            Boolean hasBearing = this.hasBearing;
            if (hasBearing == null) {
                Intrinsics.throwNpe();
            }
            boolean booleanValue3 = hasBearing.booleanValue();
            // Optional: no null check, and null is passed on to the record as it is.
            Float bearingAccuracyDegrees = this.bearingAccuracyDegrees;
            Boolean hasBearingAccuracy = this.hasBearingAccuracy;
            Long elapsedRealtimeNanos = this.elapsedRealtimeNanos;
            if (elapsedRealtimeNanos == null) {
                Intrinsics.throwNpe();
            }
            long longValue1 = elapsedRealtimeNanos.longValue();
            Double elapsedRealtimeUncertaintyNanos = this.elapsedRealtimeUncertaintyNanos;
            Boolean hasElapsedRealtimeUncertaintyNanos = this.hasElapsedRealtimeUncertaintyNanos;
            String provider = this.provider;
            if (provider == null) {
                Intrinsics.throwNpe();
            }
            Float speed = this.speed;
            if (speed == null) {
                Intrinsics.throwNpe();
            }
            float floatValue3 = speed.floatValue();
            Boolean hasSpeed = this.hasSpeed;
            if (hasSpeed == null) {
                Intrinsics.throwNpe();
            }
            boolean booleanValue4 = hasSpeed.booleanValue();
            Float speedAccuracyMetersPerSecond = this.speedAccuracyMetersPerSecond;
            Boolean hasSpeedAccuracy = this.hasSpeedAccuracy;
            Long utcTime = this.utcTime;
            if (utcTime == null) {
                Intrinsics.throwNpe();
            }
            long longValue2 = utcTime.longValue();
            Float verticalAccuracyMeters = this.verticalAccuracyMeters;
            Boolean hasVerticalAccuracy = this.hasVerticalAccuracy;
            Boolean fromMockProvider = this.fromMockProvider;
            if (fromMockProvider == null) {
                Intrinsics.throwNpe();
            }
            boolean booleanValue5 = fromMockProvider.booleanValue();
            // Required here: build fails unless an "extras" field was read. writeFields always
            // emits that field, so records written by this class carry it.
            HashMap<String, String> extras = this.extras;
            if (extras == null) {
                Intrinsics.throwNpe();
            }
            // The arguments must follow the constructor's parameter order exactly. Several
            // neighbouring parameters share a type, so a swap would still compile.
            return new AndroidNativeLocation(logRecordTime, doubleValue1, doubleValue2, floatValue1,
                    booleanValue1, doubleValue3, booleanValue2, floatValue2, booleanValue3,
                    bearingAccuracyDegrees,
                    hasBearingAccuracy, longValue1, elapsedRealtimeUncertaintyNanos,
                    hasElapsedRealtimeUncertaintyNanos, provider,
                    floatValue3, booleanValue4, speedAccuracyMetersPerSecond, hasSpeedAccuracy,
                    longValue2,
                    verticalAccuracyMeters, hasVerticalAccuracy, booleanValue5, (Map<String,
                            String>) extras);
        }

        /**
         * Returns a new Builder so that each parse gets its own mutable field state.
         */
        @Override
        public JsonTypeAdapter<AndroidNativeLocation> newAdapter() {
            return new AndroidNativeLocation.Builder();
        }

        @Override
        public JsonModel createResult() {
            // Checked exceptions from build pass through sneakyThrow unchanged, because this
            // override declares none.
            try {
                return build();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so it can never fail. The method never returns
            // normally, and its RuntimeException return type only lets callers write "throw
            // sneakyThrow(...)".
            throw (T) thrown;
        }
    }

    /**
     * Has no fields or methods; the static Companion field holds its only instance.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Used to create the static Companion field; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
