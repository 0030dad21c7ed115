/*
 * Attaches a log record time to a gyroscope bias vector and presents it as an event with record
 * type ANDROID_GYROSCOPE_BIAS. The time accessors derive seconds and nanoseconds from the record's
 * millisecond receive time. Equality extends the base class comparison with that time. The adapter
 * handles logRecordTime itself and passes every other field, plus the rest of validation and field
 * writing, to a GyroBias adapter.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Estimate of the gyroscope bias.
 */
public class GyroBiasEstimate extends GyroBias implements PositionVector, SdkEventMarker {
    public static final AndroidEventType measurementType = AndroidEventType.ANDROID_GYROSCOPE_BIAS;

    private LogRecordTime logRecordTime;

    public GyroBiasEstimate(LogRecordTime logRecordTime, GeometricVector vector) {
        super(vector);
        this.logRecordTime = logRecordTime;
    }

    @Override
    public AndroidEventType getRecordType() {
        return measurementType;
    }

    @Override
    public void toJson(JsonWriter2 writer) throws IOException {
        new GyroBiasEstimateAdapter().writeFields(writer, this);
    }

    @Override
    public double getTimeSeconds() {
        // Converts milliseconds to seconds, e.g. 1500 ms gives 1.5; like getTimeNanos, it
        // dereferences logRecordTime, so a null time throws NullPointerException.
        return logRecordTime.receiveTimeMs1970 * 1E-3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base class compares the bias vector first, and only then is the log record time
        // compared, with two nulls counting as equal.
        if (!super.equals(o)) return false;

        GyroBiasEstimate that = (GyroBiasEstimate) o;

        return logRecordTime != null ? logRecordTime.equals(that.logRecordTime) : that.logRecordTime == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (logRecordTime != null ? logRecordTime.hashCode() : 0);
        return result;
    }

    @Override
    public long getTimeNanos() {
        // Scales milliseconds to nanoseconds, e.g. 1500 ms gives 1_500_000_000 ns, so the result
        // never carries precision below a millisecond.
        return logRecordTime.receiveTimeMs1970 * 1_000_000L;
    }

    @Override
    public String toString() {
        return "GyroBiasEstimate [logRecordTime=" + logRecordTime + ", x=" + x() + ", y=" + y() + ", z=" + z() + "]";
    }

    public static class GyroBiasEstimateAdapter extends JsonTypeAdapter {
        /**
         * One base adapter serves both reading and writing: it collects the bias fields that
         * readField forwards and builds the vector passed to the constructor.
         */
        private GyroBias.GyroBiasAdapter baseBuilder = new GyroBias.GyroBiasAdapter();
        private LogRecordTime logRecordTime = null;

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }

        public GyroBiasEstimate build() throws JsonException {
            return new GyroBiasEstimate(logRecordTime, baseBuilder.build());
        }

        @Override
        public boolean readField(String name, JsonReader2 reader) throws IOException, JsonException, ServiceException {
            // Only logRecordTime is handled here; every other name, including unknown ones, goes
            // to the base adapter, whose return value decides whether the field was consumed.
            if ("logRecordTime".equals(name)) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(reader);
            } else {
                return baseBuilder.readField(name, reader);
            }
            return true;
        }

        @Override
        public JsonTypeAdapter<GyroBiasEstimate> newAdapter() {
            return new GyroBiasEstimateAdapter();
        }

        /**
         * The base bias fields and the log record time are required.
         */
        @Override
        public void validate() throws JsonException, ServiceException {
            // The time is checked before the base fields, so when both are missing, the error
            // names logRecordTime.
            if (logRecordTime == null) {
                throw new MissingFieldException("logRecordTime");
            }
            baseBuilder.validate();
        }

        @Override
        public String toJson(JsonModel v) throws PayloadItem, IOException {
            return toJson((GyroBiasEstimate) v);
        }

        public String toJson(GyroBiasEstimate value) throws IOException {
            // Calls the parent implementation directly, so this does not loop back through the
            // override above, which casts and forwards here.
            return super.toJson(value);
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel v) throws PayloadItem, IOException {
            writeFields(writer, (GyroBiasEstimate) v);
        }

        public void writeFields(JsonWriter2 out, GyroBiasEstimate value)
                throws IOException {

            // The log record time is written only when set, which avoids writing a null record.
            if (value.logRecordTime != null) {
                out.startObjectField("logRecordTime");
                new LogRecordTime.LogRecordTimeBuilder().writeRecord(out, value.logRecordTime);
                out.endObject();
            }
            baseBuilder.writeFields(out, value);
        }
    }
}
