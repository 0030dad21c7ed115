/*
 * An immutable record of one uncalibrated gyroscope event that the data log can write as JSON and
 * read back. The rotation vector and event time live in the base class. This class adds the log
 * time and three per-axis bias values, and includes them in equality, hashing and toString. The
 * nested Adapter works in both directions: writeFields emits the eight fields, while for reading,
 * readField collects them one by one, validate rejects a record missing any of them and
 * createResult builds the object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * An uncalibrated gyroscope sample: the raw rotation rate (x, y, z) with the platform's estimate
 * of the drift on each axis (biasX, biasY, biasZ), at an event time in nanoseconds.
 */
public final class AndroidUncalibratedGyroMeasurement extends Dim3MotionMeasurementBaseWithNanoTime implements SdkEventMarker {
    /**
     * A static type tag returned by getRecordType and shared by every instance.
     */
    public static final AndroidEventType measurementType = AndroidEventType.ANDROID_UNCALIBRATED_GYROSCOPE;

    private final LogRecordTime logRecordTime;
    private final double biasX;
    private final double biasY;
    private final double biasZ;

    public AndroidUncalibratedGyroMeasurement(LogRecordTime logRecordTime, long timeInNanos, double x, double y, double z,
                                              double biasX, double biasY, double biasZ) {
        super(timeInNanos, x, y, z);
        this.logRecordTime = logRecordTime;
        this.biasX = biasX;
        this.biasY = biasY;
        this.biasZ = biasZ;
    }

    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    @Override
    public AndroidEventType getRecordType() {
        return measurementType;
    }

    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        // Writes only the fields. The enclosing object's start and end are left to the caller.
        new Adapter().writeFields(jg, this);
    }

    @Override
    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }
        AndroidUncalibratedGyroMeasurement that = (AndroidUncalibratedGyroMeasurement) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which is
        // consistent with Double.hashCode, so equal objects hash alike.
        return logRecordTime.equals(that.logRecordTime) && Double.compare(biasX, that.biasX) == 0
                && Double.compare(biasY, that.biasY) == 0 && Double.compare(biasZ, that.biasZ) == 0;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined in a 31-multiplier chain that starts from the
        // base class hash.
        int result = 31 * super.hashCode() + logRecordTime.hashCode();
        result = 31 * result + Double.hashCode(biasX);
        result = 31 * result + Double.hashCode(biasY);
        return 31 * result + Double.hashCode(biasZ);
    }

    @Override
    public String toString() {
        return "AndroidUncalibratedGyroMeasurement(logRecordTime=" + logRecordTime + ", timeInNanos=" + getTimeNanos()
                + ", vector=" + getPosition() + ", bias=(" + biasX + ", " + biasY + ", " + biasZ + "))";
    }

    /**
     * Reads and writes the fields logRecordTime, eventTime, x, y, z, biasX, biasY and biasZ, all
     * required.
     */
    public static final class Adapter extends JsonTypeAdapter {
        private LogRecordTime logRecordTime;
        private Long eventTime;
        /**
         * Boxed so that null marks a field not yet read. The indices follow NAMES: 0 to 2 are the
         * rotation rate and 3 to 5 the bias.
         */
        private final Double[] values = new Double[6];
        private static final String[] NAMES = {"x", "y", "z", "biasX", "biasY", "biasZ"};

        @Override
        public void write(JsonWriter2 jg, JsonModel obj) throws IOException {
            writeFields(jg, (AndroidUncalibratedGyroMeasurement) obj);
        }

        public void writeFields(JsonWriter2 jg, AndroidUncalibratedGyroMeasurement obj) throws IOException {
            // logRecordTime is written as a nested object through its own builder.
            jg.startObjectField("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.getLogRecordTime());
            jg.endObject();
            jg.writeField("eventTime", obj.getTimeNanos());
            jg.writeField("x", obj.getPosition().x());
            jg.writeField("y", obj.getPosition().y());
            jg.writeField("z", obj.getPosition().z());
            jg.writeField("biasX", obj.biasX);
            jg.writeField("biasY", obj.biasY);
            jg.writeField("biasZ", obj.biasZ);
        }

        @Override
        public boolean readField(String field, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            if ("logRecordTime".equals(field)) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
                return true;
            }
            if ("eventTime".equals(field)) {
                eventTime = jp.readLong();
                return true;
            }
            // Unknown names fall through to false, which leaves them to the caller. A repeated
            // name overwrites the earlier value.
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equals(field)) {
                    values[i] = jp.readDouble();
                    return true;
                }
            }
            return false;
        }

        @Override
        public JsonTypeAdapter<AndroidUncalibratedGyroMeasurement> newAdapter() {
            // A fresh adapter each time, because an adapter keeps the values of the record it is
            // reading in its fields.
            return new Adapter();
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            }
            if (eventTime == null) {
                throw new MissingFieldException("eventTime field is missing");
            }
            // Reports the first missing value in NAMES order. For example, a missing y is reported
            // before a missing biasX.
            for (int i = 0; i < NAMES.length; i++) {
                if (values[i] == null) {
                    throw new MissingFieldException(NAMES[i] + " field is missing");
                }
            }
        }

        @Override
        public JsonModel createResult() throws JsonException {
            // The order here must match the constructor: x, y, z, then biasX, biasY, biasZ.
            // validate must run first, because unboxing a null value throws.
            return new AndroidUncalibratedGyroMeasurement(logRecordTime, eventTime, values[0], values[1], values[2], values[3], values[4], values[5]);
        }
    }
}
