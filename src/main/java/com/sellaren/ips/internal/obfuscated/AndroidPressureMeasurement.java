/*
 * Holds one barometric pressure reading in millibars, together with its log record time and an
 * event time in nanoseconds, and converts it to and from JSON. To write, toJson hands the object
 * to a fresh AndroidPressureMeasurementAdapter, which emits a nested logRecordTime object followed
 * by the eventTime and pressure fields. To read, the adapter collects those same fields in
 * readField, validate reports the first one that is missing, and build assembles the immutable
 * measurement. The pressure is exposed through getHeading, so equals, hashCode, toString and the
 * JSON writer all get the millibar value from that method.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidPressureMeasurement implements JsonModel, HeadingProvider2, SdkEventMarker {
    public static final Companion companion = new Companion(null);
    /**
     * Shared by every instance, so getRecordType returns this same constant whatever the reading
     * is.
     */
    private static final AndroidEventType PRESSURE_TYPE = AndroidEventType.ANDROID_PRESSURE;
    private final LogRecordTime logRecordTime;
    private final long timeInNanos;
    private final double pressureMbar;

    public AndroidPressureMeasurement(LogRecordTime logRecordTime, long timeInNanos, double pressureMbar) {
        // Rejects a null log record time here, so getLogRecordTime never yields null for an object
        // built through this constructor.
        Intrinsics.checkNotNull(logRecordTime, "logRecordTime");
        this.logRecordTime = logRecordTime;
        this.timeInNanos = timeInNanos;
        this.pressureMbar = pressureMbar;
    }

    @Override
    public AndroidEventType getRecordType() {
        return PRESSURE_TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        Intrinsics.checkNotNull(jg, "jg");
        // Makes a new adapter on every call. writeMeasurement uses none of the adapter's parse
        // state, so no instance has to be shared.
        new AndroidPressureMeasurementAdapter().writeMeasurement(jg, this);
    }

    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }

    @Override
    public double getHeading() {
        // Returns the pressure in millibars.
        return this.pressureMbar;
    }

    @Override
    public double getTimeSeconds() {
        // Converts the nanosecond event time to seconds. For example, 2_500_000_000 ns times 1e-9
        // gives 2.5 s.
        return getTimeNanos() * 1.0E-9d;
    }

    /**
     * Holds the parse state for one JSON object. The boxed fields stay null until readField sets
     * them, which lets validate tell an absent field from a zero. Each object needs its own
     * instance, and newAdapter supplies a fresh one.
     */
    public static final class AndroidPressureMeasurementAdapter extends JsonTypeAdapter {
        private Long timeInNanos;
        private Double pressureMbar;
        private LogRecordTime logRecordTime;

        public AndroidPressureMeasurementAdapter() {
            this.timeInNanos = null;
            this.pressureMbar = null;
            this.logRecordTime = null;
        }

        @Override
        public JsonTypeAdapter<AndroidPressureMeasurement> newAdapter() {
            // Returns an empty adapter rather than this one, so parsing a new object never
            // inherits fields left over from the previous one.
            return (JsonTypeAdapter) new AndroidPressureMeasurementAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonParseException2 {
            // Delegates to build, which assumes validate has already passed.
            return build();
        }

        @Override
        public void writeValue(JsonWriter2 jWriter, JsonModel jsonModel) throws PayloadItem, IOException {
            writeMeasurement(jWriter, (AndroidPressureMeasurement) jsonModel);
        }

        public void writeMeasurement(JsonWriter2 jg, AndroidPressureMeasurement obj) throws PayloadItem, IOException {
            Intrinsics.checkNotNull(jg, "jg");
            Intrinsics.checkNotNull(obj, "obj");
            // The log record time goes out as a nested object under logRecordTime, and endObject
            // closes it before the flat eventTime and pressure fields follow. These are the three
            // names readField accepts.
            jg.startObjectField("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.getLogRecordTime());
            jg.endObject();
            jg.writeField("eventTime", obj.getTimeNanos());
            jg.writeField("pressure", obj.getHeading());
        }

        @Override
        public boolean readField(String str, JsonReader2 jReader) throws RequestException, IOException, JsonException, ServiceException {
            Intrinsics.checkNotNull(str, "namefield0");
            Intrinsics.checkNotNull(jReader, "jp");
            // An unknown name makes this return false. If a name appears twice, the later value
            // overwrites the earlier one.
            if (Intrinsics.areEqual((Object) "logRecordTime", (Object) str)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jReader);
            } else if (Intrinsics.areEqual((Object) "eventTime", (Object) str)) {
                this.timeInNanos = jReader.readLong();
            } else if (Intrinsics.areEqual((Object) "pressure", (Object) str)) {
                this.pressureMbar = jReader.readDouble();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws JsonParseException2, ServiceException {
            // The checks run in a fixed order, so when several fields are absent only the first
            // one in that order is reported.
            if (this.timeInNanos == null) {
                throw new MissingFieldException("time field is missing");
            } else if (this.pressureMbar == null) {
                throw new MissingFieldException("pressure field is missing");
            } else if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        /**
         * Any field still null raises a NullPointerException through Intrinsics.throwNpe. Running
         * validate first turns that case into a MissingFieldException that names the field.
         */
        public AndroidPressureMeasurement build() throws JsonParseException2 {
            LogRecordTime logRecordTime2 = this.logRecordTime;
            if (logRecordTime2 == null) {
                Intrinsics.throwNpe();
            }
            Long l = this.timeInNanos;
            if (l == null) {
                Intrinsics.throwNpe();
            }
            long longValue = l.longValue();
            Double d = this.pressureMbar;
            if (d == null) {
                Intrinsics.throwNpe();
            }
            return new AndroidPressureMeasurement(logRecordTime2, longValue, d.doubleValue());
        }
    }

    @Override
    public long getTimeNanos() {
        return this.timeInNanos;
    }

    public String toString() {
        return "AndroidPressureMeasurement(logRecordTime=" + getLogRecordTime() + ", timeInNanos=" + getTimeNanos() + ", pressureMbar=" + getHeading() + ")";
    }

    public int hashCode() {
        LogRecordTime logRecordTime2 = getLogRecordTime();
        // Combines the three fields with multiplier 31. Each long is folded to an int by xoring
        // its high and low halves; for example, 0x0000000100000001 folds to 1 ^ 1 = 0.
        int result = (logRecordTime2 != null ? logRecordTime2.hashCode() : 0) * 31;
        long timeNanos = getTimeNanos();
        long pressureBits = Double.doubleToLongBits(getHeading());
        return (result + (int) (timeNanos ^ (timeNanos >>> 32))) * 31 + (int) (pressureBits ^ (pressureBits >>> 32));
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AndroidPressureMeasurement) {
                AndroidPressureMeasurement androidPressureMeasurement = (AndroidPressureMeasurement) obj;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
                // matches the doubleToLongBits hash, so equal objects always hash alike.
                if (!Intrinsics.areEqual(getLogRecordTime(), androidPressureMeasurement.getLogRecordTime()) || getTimeNanos() != androidPressureMeasurement.getTimeNanos() || Double.compare(getHeading(), androidPressureMeasurement.getHeading()) != 0) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Has no members. The public constructor that takes DefaultConstructorMarker only forwards to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
