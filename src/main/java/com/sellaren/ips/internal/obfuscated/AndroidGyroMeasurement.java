/*
 * Holds one gyroscope reading: a rotation rate vector and its event time in nanoseconds, both kept
 * by the base class, plus the log record time kept here. The nested adapter reads the five JSON
 * fields into nullable holders, validate checks that all are present, and build unboxes them into
 * a new measurement. writeFields emits the same field names that readField accepts, so written
 * output can be read back. The Companion holder and the static initializer only set up static
 * state, including the record type returned by getRecordType.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * An android gyro measurement measures the rotational speed of the device at a given point in time.
 * The measurement holds its log record time, its event time in nanoseconds and a vector with the
 * x, y and z components.
 */
public final class AndroidGyroMeasurement extends Dim3MotionMeasurementBaseWithNanoTime
        implements DataMarker, SdkEventMarker {

    private final LogRecordTime logRecordTime;

    public AndroidGyroMeasurement(LogRecordTime logRecordTime, long timeInNanos,
                                  double x, double y, double z) {
        // The base class receives the time and the x, y, z components; getTimeNanos and
        // getPosition read them back.
        super(timeInNanos, x, y, z);

        this.logRecordTime = logRecordTime;
    }

    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    @Override
    public AndroidEventType getRecordType() {
        return AndroidGyroMeasurement.measurementType;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        // Writes only the fields, with the nested logRecordTime first, and opens no enclosing
        // object of its own.
        new AndroidGyroMeasurementAdapter().writeFields(jg, this);
    }

    @Override
    public String toString() {
        return "AndroidGyroMeasurement(logRecordTime=" + this.getLogRecordTime() + ", timeInNanos=" +
                this.getTimeNanos() + ", vector=" + this.getPosition() + ")";
    }

    /**
     * Parse state lives in each instance, so newAdapter hands out a fresh adapter with every
     * holder null.
     */
    public static final class AndroidGyroMeasurementAdapter extends JsonTypeAdapter {

        private Double x;
        private Double y;
        private Double z;
        private Long eventTime;
        private LogRecordTime logRecordTime;

        @Override
        public void write(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            this.writeFields(jg, (AndroidGyroMeasurement) obj);
        }

        public void writeFields(JsonWriter2 jg, AndroidGyroMeasurement obj)
                throws PayloadItem, IOException {
            jg.startObjectField("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.getLogRecordTime());
            jg.endObject();
            // The time is written under the name eventTime, the same key readField accepts, and
            // the vector is written as three separate numbers.
            jg.writeField("eventTime", obj.getTimeNanos());
            jg.writeField("x", obj.getPosition().x());
            jg.writeField("y", obj.getPosition().y());
            jg.writeField("z", obj.getPosition().z());
        }

        @Override
        public boolean readField(String field, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            if (Intrinsics.areEqual("logRecordTime", field)) {
                this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else {
                if (Intrinsics.areEqual("eventTime", field)) {
                    this.eventTime = jp.readLong();
                } else {
                    if (Intrinsics.areEqual("x", field)) {
                        this.x = jp.readDouble();
                    } else {
                        if (Intrinsics.areEqual("y", field)) {
                            this.y = jp.readDouble();
                        } else {
                            if (Intrinsics.areEqual("z", field)) {
                                this.z = jp.readDouble();
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public JsonTypeAdapter<AndroidGyroMeasurement> newAdapter() {
            return new AndroidGyroMeasurementAdapter();
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            if (this.eventTime == null) {
                throw new MissingFieldException("time field is missing");
            } else if (this.x == null) {
                throw new MissingFieldException("x field is missing");
            } else if (this.y == null) {
                throw new MissingFieldException("y field is missing");
            } else if (this.z == null) {
                throw new MissingFieldException("z field is missing");
            } else if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return this.build();
        }

        public AndroidGyroMeasurement build() throws JsonException {
            // Each holder is null-checked before unboxing; Intrinsics.throwNpe throws
            // NullPointerException, so calling build without a passing validate fails with that
            // rather than with MissingFieldException.
            LogRecordTime storedLogRecordTime = this.logRecordTime;
            if (storedLogRecordTime == null) {
                Intrinsics.throwNpe();
            }

            LogRecordTime logRecordTime = storedLogRecordTime;
            Long storedEventTime = this.eventTime;
            if (storedEventTime == null) {
                Intrinsics.throwNpe();
            }

            long eventTime = storedEventTime;
            Double storedX = this.x;
            if (storedX == null) {
                Intrinsics.throwNpe();
            }

            double x = storedX;
            Double storedY = this.y;
            if (storedY == null) {
                Intrinsics.throwNpe();
            }

            double y = storedY;
            Double storedZ = this.z;
            if (storedZ == null) {
                Intrinsics.throwNpe();
            }

            double z = storedZ;
            return new AndroidGyroMeasurement(logRecordTime, eventTime, x, y, z);
        }
    }

    /**
     * Carries no members; the constructor taking a DefaultConstructorMarker just delegates to the
     * private one, which lets the static field below create the single instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final AndroidEventType measurementType;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    static {
        // Set once at class initialization and returned for every instance by getRecordType.
        measurementType = AndroidEventType.ANDROID_GYROSCOPE;
    }
}
