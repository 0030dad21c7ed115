package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Android heading switcher record class.
 */
public final class AndroidHeadingSwitcherRecord implements PositioningEvent {
    /**
     * Singleton companion holder. It carries no state.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Android event type.
     */
    private static final AndroidEventType TYPE = AndroidEventType.ANDROID_HEADING_SWITCHER;
    /**
     * Log record time.
     */
    private final LogRecordTime logRecordTime;
    /**
     * Heading switcher estimate.
     */
    private final HeadingSwitcherEstimate headingSwitcherEstimate;
    /**
     * Long value derived from the log record time.
     */
    private final long timestamp;
    /**
     * Double value derived from the log record time.
     */
    private final double heading;

    /**
     * Creates a record.
     *
     * @param logTime Log time.
     * @param extendedHeadingValue Heading switcher estimate.
     */
    public AndroidHeadingSwitcherRecord(LogRecordTime logTime, HeadingSwitcherEstimate extendedHeadingValue) {
        super();

        this.logRecordTime = logTime;
        this.headingSwitcherEstimate = extendedHeadingValue;
        // Both values come from the receive time, so a null logRecordTime throws
        // NullPointerException here. Neither value takes part in equals, hashCode or JSON.
        timestamp = (long) getLogRecordTime().receiveTimeMs1970;
        heading = (double) getLogRecordTime().receiveTimeMs1970;
    }

    /**
     * @return Record type.
     */
    @Override
    public AndroidEventType getRecordType() {
        return TYPE;
    }

    /**
     * Writes object to JSON format.
     *
     * @param jg JsonWriter2.
     * @throws IOException
     */
    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        new AndroidHeadingSwitcherRecordAdapter().writeFields(jg, this);
    }

    /**
     * Retrieves {@link #logRecordTime} field.
     *
     * @return Log record time.
     */
    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    /**
     * Retrieves {@link #headingSwitcherEstimate} field.
     *
     * @return Extended heading value.
     */
    public HeadingSwitcherEstimate getHeadingSwitcherEstimate() {
        return headingSwitcherEstimate;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash depend only on the time and the estimate, and both tolerate null.
        if (this != o) {
            if (o instanceof AndroidHeadingSwitcherRecord) {
                AndroidHeadingSwitcherRecord record = (AndroidHeadingSwitcherRecord) o;

                if (Intrinsics.areEqual(getLogRecordTime(), record.getLogRecordTime()) && Intrinsics.areEqual(getHeadingSwitcherEstimate(), record.getHeadingSwitcherEstimate())) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        LogRecordTime localLogRecordTime = getLogRecordTime();
        int hashCode = 0;
        int result = (localLogRecordTime != null) ? localLogRecordTime.hashCode() : 0;
        // Example: a time hash of 2 and an estimate hash of 5 give 2*31+5 = 67.
        result = result * 31;
        HeadingSwitcherEstimate extendedHeadingValue = getHeadingSwitcherEstimate();

        if (extendedHeadingValue != null) {
            hashCode = extendedHeadingValue.hashCode();
        }

        return result + hashCode;
    }

    @Override
    public String toString() {
        return "AndroidHeadingSwitcherRecord(logRecordTime=" + getLogRecordTime() + ", headingSwitcherEstimate=" + getHeadingSwitcherEstimate() + ")";
    }

    /**
     * Static companion class of android heading switcher record.
     */
    public static final class Companion {
        /**
         * Creates the companion.
         */
        private Companion() {

        }

        /**
         * Creates the companion.
         *
         * @param defaultConstructorMarker DefaultConstructorMarker.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Json adapter class of android heading switcher record.
     */
    public static final class AndroidHeadingSwitcherRecordAdapter extends JsonTypeAdapter {
        /**
         * Returns newly initialized AndroidHeadingSwitcherRecord instance.
         *
         * @return AndroidHeadingSwitcherRecord.
         */
        public AndroidHeadingSwitcherRecord build() {
            LogRecordTime localLogRecordTime = logRecordTime;

            HeadingSwitcherEstimate headingSwitcherEstimate = this.headingSwitcherEstimate;

            // With no time read, the constructor throws NullPointerException, so createResult fails
            // on a fresh adapter.
            return new AndroidHeadingSwitcherRecord(localLogRecordTime, headingSwitcherEstimate);
        }

        /**
         * Writes object values to Json format using JsonWriter2 instance.
         *
         * @param jsonWriter JsonWriter2.
         * @param jsonModel  JsonModel.
         * @throws IOException
         */
        @Override
        public void writeValue(JsonWriter2 jsonWriter, JsonModel jsonModel) throws IOException {
            writeFields(jsonWriter, (AndroidHeadingSwitcherRecord) jsonModel);
        }

        /**
         * Writes android heading switcher fields to JsonWriter instance.
         *
         * @param jg  JsonWriter2.
         * @param obj AndroidHeadingSwitcherRecord.
         * @throws IOException
         */
        public void writeFields(JsonWriter2 jg, AndroidHeadingSwitcherRecord obj) throws IOException {
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.getLogRecordTime());
            {
                // closing the object
                jg.writeEndObject();
            }

            // Written as a nested object. readField reads it back through the same adapter type.
            jg.writeObjectFieldStart("headingSwitcherEstimate");
            new HeadingSwitcherEstimate.HeadingSwitcherEstimateAdapter().writeFields(jg, obj.getHeadingSwitcherEstimate());
            {
                // closing the object
                jg.writeEndObject();
            }
        }

        /**
         * Sets JsonTypeAdapter fields.
         *
         * @param fieldName currentName.
         * @param reader    JsonReader2.
         * @return True if the field was read, otherwise false.
         * @throws ServiceException
         * @throws JsonException
         * @throws IOException
         */
        @Override
        public boolean readField(String fieldName, JsonReader2 reader) throws ServiceException, JsonException, IOException {
            // Unknown names return false and leave the fields unchanged.
            if (Intrinsics.areEqual("logRecordTime", fieldName)) {
                logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(reader);
            } else if (Intrinsics.areEqual("headingSwitcherEstimate", fieldName)) {
                headingSwitcherEstimate = (HeadingSwitcherEstimate) new HeadingSwitcherEstimate.HeadingSwitcherEstimateAdapter().readObject(reader);
            } else {
                return false;
            }

            return true;
        }

        /**
         * Validates JsonTypeAdapter fields.
         */
        @Override
        public void validate() {
            // Missing fields are thrown unchecked through sneakyThrow, because this override
            // declares no checked exceptions.
            try {
                if (logRecordTime == null) {
                    throw new MissingFieldException("logRecordTime field is missing");
                }

                if (headingSwitcherEstimate == null) {
                    throw new MissingFieldException("headingSwitcherEstimate field is missing");
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * @return newly initialized JsonTypeAdapter instance.
         */
        @Override
        public JsonTypeAdapter<AndroidHeadingSwitcherRecord> newAdapter() {
            return new AndroidHeadingSwitcherRecordAdapter();
        }

        /**
         * Creates newly initialized record object.
         *
         * @return JsonModel.
         */
        @Override
        public JsonModel createResult() {
            return build();
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception pass without being declared. The return
            // type only lets callers write "throw".
            throw (T) thrown;
        }

        /**
         * Log record time.
         */
        private LogRecordTime logRecordTime;
        /**
         * Heading switcher estimate.
         */
        private HeadingSwitcherEstimate headingSwitcherEstimate;
    }
}
