/*
 * Represents one magnetometer sample: a three-axis vector and a nanosecond timestamp kept by the
 * base class, plus the log record time it arrived with. The nested adapter writes these as flat
 * JSON keys and rebuilds an instance after readField has collected every key, with validate naming
 * the first missing one. Checked exceptions inside the adapter's overrides are passed on through
 * sneakyThrow, so IOException and MissingFieldException reach callers unchanged even where no
 * throws clause lists them. equals and hashCode add the record time to the base class's
 * comparison.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;

public final class AndroidMagnetometerMeasurement extends Dim3MotionMeasurementBaseWithNanoTime implements TimeConverter, SdkEventMarker {
    private final LogRecordTime logRecordTime;
    private static final AndroidEventType TYPE;
    /**
     * Companion holds no members; it only provides a shared static instance.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    @Override
    public long convertTimestamp(long timestampNanos) {
        return this.getTimeNanos();
    }

    @Override
    public AndroidEventType getRecordType() {
        return TYPE;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        // checkNotNullParameter throws at once if the writer is null, before any output is
        // produced.
        Intrinsics.checkNotNullParameter(jg, "jg");
        (new AndroidMagnetometerMeasurementAdapter()).writeFields(jg, this);
    }

    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }

    public AndroidMagnetometerMeasurement(LogRecordTime logRecordTime, long timeInNanos, double x, double y, double z) {
        // The time and x, y, z components are stored by the base class and read back via
        // getTimeNanos and getPosition.
        super(timeInNanos, x, y, z);
        this.logRecordTime = logRecordTime;
    }

    static {
        TYPE = AndroidEventType.ANDROID_MAGNETOMETER;
    }

    @Override
    public boolean equals(Object other) {
        if((AndroidMagnetometerMeasurement) this == other) {
            return true;
        } else if(!(other instanceof AndroidMagnetometerMeasurement)) {
            return false;
        } else if(!super.equals(other)) {
            return false;
        } else {
            AndroidMagnetometerMeasurement that = (AndroidMagnetometerMeasurement)other;
            return Intrinsics.areEqual(this.getLogRecordTime(), that.getLogRecordTime());
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + this.getLogRecordTime().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AndroidMagnetometerMeasurement(logRecordTime=" + this.getLogRecordTime() + ", timeInNanos=" + this.getTimeNanos() + ", vector=" + this.getPosition() + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class AndroidMagnetometerMeasurementAdapter extends JsonTypeAdapter {
        private LogRecordTime logRecordTime;
        private Long eventTime;
        private Double x;
        private Double y;
        private Double z;

        /**
         * Each boxed value is checked in turn and Intrinsics.throwNpe raises a
         * NullPointerException for the first one still null, starting with logRecordTime; running
         * validate first turns those cases into a MissingFieldException instead.
         */
        public AndroidMagnetometerMeasurement build() throws JsonException {
            LogRecordTime recordTime = this.logRecordTime;
            if(recordTime == null) {
                Intrinsics.throwNpe();
            }

            Long eventTimeValue = this.eventTime;
            if(eventTimeValue == null) {
                Intrinsics.throwNpe();
            }

            long timeNanos = eventTimeValue.longValue();
            Double component = this.x;
            if(component == null) {
                Intrinsics.throwNpe();
            }

            double xValue = component.doubleValue();
            component = this.y;
            if(component == null) {
                Intrinsics.throwNpe();
            }

            double yValue = component.doubleValue();
            component = this.z;
            if(component == null) {
                Intrinsics.throwNpe();
            }

            double zValue = component.doubleValue();
            return new AndroidMagnetometerMeasurement(recordTime, timeNanos, xValue, yValue, zValue);
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel obj) {
            try {
                this.writeFields(writer, (AndroidMagnetometerMeasurement) obj);
            } catch (Throwable thrown) {
                // write declares no checked exceptions, so an IOException from writeFields is
                // rethrown unchanged through sneakyThrow rather than wrapped.
                throw sneakyThrow(thrown);
            }
        }

        public void writeFields(JsonWriter2 jg, AndroidMagnetometerMeasurement obj) throws PayloadItem, IOException {
            Intrinsics.checkNotNullParameter(jg, "jg");
            Intrinsics.checkNotNullParameter(obj, "obj");
            jg.writeObjectFieldStart("logRecordTime");
            (new LogRecordTime.LogRecordTimeBuilder()).writeRecord(jg, obj.getLogRecordTime());
            jg.writeEndObject();
            // Keys are eventTime for the nanosecond time and x, y, z for the vector, matching what
            // readField accepts.
            jg.writeNumberField("eventTime", obj.getTimeNanos());
            jg.writeNumberField("x", obj.getPosition().x());
            jg.writeNumberField("y", obj.getPosition().y());
            jg.writeNumberField("z", obj.getPosition().z());
        }

        @Override
        public boolean readField(String namefield0, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            Intrinsics.checkNotNullParameter(namefield0, "namefield0");
            Intrinsics.checkNotNullParameter(jp, "jp");
            // Intrinsics.areEqual compares the strings null-safely; a later key with the same name
            // overwrites the earlier value.
            if(Intrinsics.areEqual("logRecordTime", (Object) namefield0)) {
                this.logRecordTime = (LogRecordTime)(new LogRecordTime.LogRecordTimeBuilder()).readObject(jp);
            } else if(Intrinsics.areEqual("eventTime", (Object) namefield0)) {
                this.eventTime = Long.valueOf(jp.readLong());
            } else if(Intrinsics.areEqual("x", (Object) namefield0)) {
                this.x = Double.valueOf(jp.readDouble());
            } else if(Intrinsics.areEqual("y", (Object) namefield0)) {
                this.y = Double.valueOf(jp.readDouble());
            } else if(Intrinsics.areEqual("z", (Object) namefield0)) {
                this.z = Double.valueOf(jp.readDouble());
            } else {
                // Unknown keys return false without consuming their value.
                return false;
            }

            return true;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            try {
                // The order of checks decides which error is reported: eventTime, x, y, z, then
                // logRecordTime, whereas build tests logRecordTime first.
                if(this.eventTime == null) {
                    throw (Throwable)(new MissingFieldException("time field is missing"));
                } else if(this.x == null) {
                    throw (Throwable)(new MissingFieldException("x field is missing"));
                } else if(this.y == null) {
                    throw (Throwable)(new MissingFieldException("y field is missing"));
                } else if(this.z == null) {
                    throw (Throwable)(new MissingFieldException("z field is missing"));
                } else if(this.logRecordTime == null) {
                    throw (Throwable)(new MissingFieldException("logRecordTime field is missing"));
                }
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public JsonTypeAdapter<AndroidMagnetometerMeasurement> newAdapter() {
            // Each call returns a fresh adapter with every collected value still null.
            return (JsonTypeAdapter)(new AndroidMagnetometerMeasurementAdapter());
        }

        @Override
        public JsonModel createResult() {
            try {
                AndroidMagnetometerMeasurement measurement = this.build();
                return measurement;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable unchanged without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to the unchecked type parameter lets a checked throwable leave the method
            // without a throws declaration; the RuntimeException return type only lets callers
            // write throw sneakyThrow(...), and the method never actually returns.
            throw (T) thrown;
        }
    }
}
