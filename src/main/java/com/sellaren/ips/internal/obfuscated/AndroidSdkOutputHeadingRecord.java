/*
 * Holds one timestamped heading output, an angle and the Date it applies to, and converts it to
 * and from JSON. toJson passes the record to a new nested Adapter, which writes the LogRecordTime
 * as a nested value, the angle as a number and the time as epoch milliseconds. On reading,
 * readField fills the Adapter's fields as keys arrive in any order, validate names the first one
 * still null, and createResult assembles the immutable record through build. The Adapter keeps the
 * angle boxed so that an absent value can be told apart from 0.0.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Date;

public final class AndroidSdkOutputHeadingRecord implements AndroidSdkOutputRecordType {
    public static final Companion Companion = new Companion(null);
    private static final AndroidEventType RECORD_TYPE = AndroidEventType.ANDROID_SDK_HEADING;
    private final LogRecordTime logRecordTime;
    /**
     * Primitive, so it needs no null check; the Adapter keeps a boxed copy while reading to track
     * whether the angle has been seen.
     */
    private final double angle;
    private final Date time;

    /**
     * Only logRecordTime and time are checked for null; the angle accepts any double, including
     * NaN or values outside any angular range.
     */
    public AndroidSdkOutputHeadingRecord(LogRecordTime logRecordTime, double angle, Date time) {
        Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
        Intrinsics.checkNotNullParameter(time, "time");
        this.logRecordTime = logRecordTime;
        this.angle = angle;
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

    public final double getAngle() {
        return this.angle;
    }

    public final Date getTime() {
        return this.time;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AndroidSdkOutputHeadingRecord) {
                if (Intrinsics.areEqual(getLogRecordTime(), ((AndroidSdkOutputHeadingRecord) other).getLogRecordTime())) {
                    // Double.compare is used rather than ==, so two NaN angles count as equal
                    // while 0.0 and -0.0 do not, which keeps equals consistent with hashCode.
                    if (Double.compare(this.angle, ((AndroidSdkOutputHeadingRecord) other).angle) == 0 && Intrinsics.areEqual(this.time, ((AndroidSdkOutputHeadingRecord) other).time)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LogRecordTime logRecordTime = getLogRecordTime();
        int hashCode = (logRecordTime != null ? logRecordTime.hashCode() : 0) * 31;
        // Folding the 64-bit pattern gives the same value as Double.hashCode. For 0.0 the bits are
        // 0 and the fold adds 0; for -0.0 only the sign bit is set and the fold adds -2147483648,
        // so the two hash differently, as equals requires.
        long doubleToLongBits = Double.doubleToLongBits(this.angle);
        Date time = this.time;
        return ((hashCode + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31) + (time != null ? time.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AndroidSdkOutputHeadingRecord(logRecordTime=" + getLogRecordTime() + ", angle=" + this.angle + ", time=" + this.time + ")";
    }

    public static final class Adapter extends JsonTypeAdapter {
        private LogRecordTime logRecordTime;
        /**
         * Boxed so that null means the key has not been read, because 0.0 is a valid angle.
         */
        private Double angle;
        private Date time;

        /**
         * Expects all three fields to be set. A missing one surfaces as NullPointerException from
         * throwNpe, not as the named MissingFieldException that validate gives.
         */
        public AndroidSdkOutputHeadingRecord build() throws JsonException {
            LogRecordTime logRecordTime = this.logRecordTime;
            if (logRecordTime == null) {
                Intrinsics.throwNpe();
            }
            Double angle = this.angle;
            if (angle == null) {
                Intrinsics.throwNpe();
            }
            double doubleValue = angle.doubleValue();
            Date time = this.time;
            if (time == null) {
                Intrinsics.throwNpe();
            }
            return new AndroidSdkOutputHeadingRecord(logRecordTime, doubleValue, time);
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel record) {
            try {
                writeRecord(writer, (AndroidSdkOutputHeadingRecord) record);
            } catch (Throwable thrown) {
                // Checked IOException or PayloadItem from writeRecord passes out unwrapped, since
                // write declares no checked exceptions.
                throw sneakyThrow(thrown);
            }
        }

        public void writeRecord(JsonWriter2 writer, AndroidSdkOutputHeadingRecord value) throws PayloadItem, IOException {
            Intrinsics.checkNotNullParameter(writer, "jg");
            Intrinsics.checkNotNullParameter(value, "obj");
            writer.name("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(writer, value.getLogRecordTime());
            writer.endObject();
            writer.value("angle", value.getAngle());
            // The Date is written as epoch milliseconds and read back with new Date(long), so the
            // round trip is exact to the millisecond: a Date of 1500 ms is written as 1500 and
            // rebuilt as the same instant.
            writer.value("time", value.getTime().getTime());
        }

        @Override
        public boolean readField(String name, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            Intrinsics.checkNotNullParameter(name, "namefield0");
            Intrinsics.checkNotNullParameter(jp, "jp");
            int hashCode = name.hashCode();
            // Nested hash tests pick one candidate key before equals confirms it. Any unmatched
            // name, including one with a colliding hash, ends at false with no field changed.
            if (hashCode != 3560141) {
                if (hashCode != 92960979) {
                    if (hashCode == 2146491682 && name.equals("logRecordTime")) {
                        this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
                        return true;
                    }
                } else if (name.equals("angle")) {
                    // Read as a primitive double and boxed, so that validate can see the key was
                    // present even when the value is 0.0.
                    this.angle = Double.valueOf(jp.nextDouble());
                    return true;
                }
            } else if (name.equals("time")) {
                this.time = new Date(jp.nextLong());
                return true;
            }
            return false;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // The order of checks fixes which message appears when several fields are absent:
            // logRecordTime first, then angle, then time.
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            } else if (this.angle == null) {
                throw new MissingFieldException("angle field is missing");
            } else if (this.time == null) {
                throw new MissingFieldException("time field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidSdkOutputHeadingRecord> newAdapter() {
            return new Adapter();
        }

        @Override
        public JsonModel createResult() {
            try {
                // Failures from build leave unchanged, so a missing field seen here shows up as
                // the NullPointerException raised by throwNpe.
                return build();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Erasure turns this cast into a no-op, so the throwable is rethrown as the same
            // object with its own type and stack trace.
            throw (T) thrown;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Forwards to the private constructor and ignores the marker; the static field above
         * passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
