/*
 * Holds one timestamped reporting-frequency-mode event and converts it to and from JSON. The
 * immutable record carries a LogRecordTime and a ReportingFrequencyMode. toJson hands the record
 * to a new nested Adapter, which writes the time as a nested value and the mode as its label
 * string. Reading goes the other way: readField stores each recognised field on the Adapter,
 * validate reports the first missing one, and createResult builds the record. The Adapter
 * therefore holds per-parse state, and one instance serves one object.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidReportingFrequencyModeRecord implements PositioningEvent {
    /**
     * Stateless companion instance; in this class it carries no fields or methods.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every instance, so getRecordType never depends on the field values.
     */
    private static final AndroidEventType RECORD_TYPE = AndroidEventType.ANDROID_REPORTING_FREQUENCY_MODE;
    private final LogRecordTime logRecordTime;
    private final ReportingFrequencyMode reportingFrequencyMode;

    /**
     * Both arguments are required, and a null one is rejected before any field is set, so a
     * constructed record never holds null.
     */
    public AndroidReportingFrequencyModeRecord(LogRecordTime logRecordTime, ReportingFrequencyMode reportingFrequencyMode) {
        Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
        Intrinsics.checkNotNullParameter(reportingFrequencyMode, "reportingFrequencyMode");
        this.logRecordTime = logRecordTime;
        this.reportingFrequencyMode = reportingFrequencyMode;
    }

    @Override
    public AndroidEventType getRecordType() {
        return RECORD_TYPE;
    }

    @Override
    public void toJson(JsonWriter2 writer) throws IOException {
        // Each call uses a fresh Adapter; writeRecord reads only its arguments and none of the
        // Adapter's fields, so no read state leaks into writing.
        Intrinsics.checkNotNullParameter(writer, "jg");
        new Adapter().writeRecord(writer, this);
    }

    public LogRecordTime getLogRecordTime() {
        return this.logRecordTime;
    }

    public final ReportingFrequencyMode getReportingFrequencyMode() {
        return this.reportingFrequencyMode;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits to true. Otherwise the other object must be this exact class and
        // must match on both the time and the mode, each compared with null-safe equality.
        if (this != other) {
            if (other instanceof AndroidReportingFrequencyModeRecord) {
                if (Intrinsics.areEqual(getLogRecordTime(), ((AndroidReportingFrequencyModeRecord) other).getLogRecordTime()) && Intrinsics.areEqual(this.reportingFrequencyMode, ((AndroidReportingFrequencyModeRecord) other).reportingFrequencyMode)) {
                    return true;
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
        // Uses the usual multiplier of 31: with a time hash of 7 and a mode hash of 3, the result
        // is 7*31+3 = 220. The null branches yield 0, but the constructor never lets those fields
        // be null.
        int hashCode = (logRecordTime != null ? logRecordTime.hashCode() : 0) * 31;
        ReportingFrequencyMode reportingFrequencyMode = this.reportingFrequencyMode;
        return hashCode + (reportingFrequencyMode != null ? reportingFrequencyMode.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AndroidReportingFrequencyModeRecord(logRecordTime=" + getLogRecordTime() + ", reportingFrequencyMode=" + this.reportingFrequencyMode + ")";
    }

    /**
     * Raw JsonTypeAdapter subclass that writes a record directly and, when reading, gathers one
     * field at a time before building.
     */
    public static final class Adapter extends JsonTypeAdapter {
        /**
         * Null until readField sees the matching key; validate and build both treat null as
         * missing.
         */
        private LogRecordTime logRecordTime;
        private ReportingFrequencyMode reportingFrequencyMode;

        /**
         * Assumes both fields have been read. A null one raises NullPointerException through
         * throwNpe rather than a named MissingFieldException, which only validate produces.
         */
        public AndroidReportingFrequencyModeRecord build() throws JsonException {
            LogRecordTime logRecordTime = this.logRecordTime;
            if (logRecordTime == null) {
                Intrinsics.throwNpe();
            }
            ReportingFrequencyMode reportingFrequencyMode = this.reportingFrequencyMode;
            if (reportingFrequencyMode == null) {
                Intrinsics.throwNpe();
            }
            return new AndroidReportingFrequencyModeRecord(logRecordTime, reportingFrequencyMode);
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel record) {
            // Untyped entry point: it casts the record, so another JsonModel type fails with
            // ClassCastException. Any checked exception from writeRecord passes out unwrapped
            // through sneakyThrow.
            try {
                writeRecord(writer, (AndroidReportingFrequencyModeRecord) record);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        public void writeRecord(JsonWriter2 writer, AndroidReportingFrequencyModeRecord value) throws PayloadItem, IOException {
            Intrinsics.checkNotNullParameter(writer, "jg");
            Intrinsics.checkNotNullParameter(value, "obj");
            // The time goes out as a nested value under the logRecordTime key, and endObject is
            // called before the next sibling field is written.
            writer.name("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(writer, value.getLogRecordTime());
            writer.endObject();
            // The mode is stored as its label text, which readField turns back into the enum
            // through fromLabel.
            writer.value("reportingFrequencyMode", value.getReportingFrequencyMode().getLabel());
        }

        @Override
        public boolean readField(String name, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            Intrinsics.checkNotNullParameter(name, "namefield0");
            Intrinsics.checkNotNullParameter(jp, "jp");
            // The name's hash is compared first, and equals then confirms the exact key, so a
            // different name that shares the hash still ends at false.
            int hashCode = name.hashCode();
            if (hashCode != -600274543) {
                if (hashCode == 2146491682 && name.equals("logRecordTime")) {
                    this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
                    return true;
                }
            } else if (name.equals("reportingFrequencyMode")) {
                ReportingFrequencyMode.Companion companion = ReportingFrequencyMode.Companion;
                String nextString = jp.nextString();
                Intrinsics.checkNotNullExpressionValue(nextString, "jp.text");
                this.reportingFrequencyMode = companion.fromLabel(nextString);
                return true;
            }
            // Unrecognised keys return false and leave the Adapter unchanged.
            return false;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // The checks run in field order, so when both fields are absent only the logRecordTime
            // message is reported.
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            } else if (this.reportingFrequencyMode == null) {
                throw new MissingFieldException("reportingFrequencyMode field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidReportingFrequencyModeRecord> newAdapter() {
            return new Adapter();
        }

        @Override
        public JsonModel createResult() {
            // Any throwable from build, including the declared JsonException, is rethrown as-is
            // even though createResult declares no checked exceptions.
            try {
                return build();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to the type parameter is erased at runtime, so the original throwable is
            // thrown unchanged. The RuntimeException return type lets callers write throw
            // sneakyThrow(...) so the compiler sees the branch end.
            throw (T) thrown;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this overload only forwards to the private constructor,
         * and the static Companion field calls it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
