/*
 * Holds a timestamped flag saying whether a location is available, and converts it to and from
 * JSON. The flag is the two-valued LocationAvailability2 enum. The nested Adapter writes it as its
 * value string and reads it back with LocationAvailability2.Companion.parse, which rejects any
 * text that matches no constant. On reading, readField collects fields, validate reports the first
 * missing one, and createResult builds the immutable record. The time travels as a nested
 * LogRecordTime, written and read by that type's builder.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidSdkOutputLocationAvailabilityRecord implements AndroidSdkOutputRecordType {
    public static final Companion Companion = new Companion(null);
    private static final AndroidEventType RECORD_TYPE = AndroidEventType.ANDROID_SDK_LOCATION_AVAILABILITY;
    private final LogRecordTime logRecordTime;
    /**
     * One of the two enum constants; never null once constructed.
     */
    private final LocationAvailability2 locationAvailability;

    /**
     * A null in either argument is rejected before assignment, so both fields are always set.
     */
    public AndroidSdkOutputLocationAvailabilityRecord(LogRecordTime logRecordTime, LocationAvailability2 locationAvailability) {
        Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        this.logRecordTime = logRecordTime;
        this.locationAvailability = locationAvailability;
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

    public final LocationAvailability2 getLocationAvailability() {
        return this.locationAvailability;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AndroidSdkOutputLocationAvailabilityRecord) {
                // Enum constants are singletons, so the null-safe equality on availability amounts
                // to an identity check.
                if (Intrinsics.areEqual(getLogRecordTime(), ((AndroidSdkOutputLocationAvailabilityRecord) other).getLogRecordTime()) && Intrinsics.areEqual(this.locationAvailability, ((AndroidSdkOutputLocationAvailabilityRecord) other).locationAvailability)) {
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
        // With a time hash of 5 and an availability hash of 2 the result is 5*31+2 = 157. Enum
        // hashCode is identity-based, so the value can differ from one run to the next.
        int hashCode = (logRecordTime != null ? logRecordTime.hashCode() : 0) * 31;
        LocationAvailability2 locationAvailability = this.locationAvailability;
        return hashCode + (locationAvailability != null ? locationAvailability.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AndroidSdkOutputLocationAvailabilityRecord(logRecordTime=" + getLogRecordTime() + ", locationAvailability=" + this.locationAvailability + ")";
    }

    public static final class Adapter extends JsonTypeAdapter {
        private LogRecordTime logRecordTime;
        /**
         * Stays null until the locationAvailability key is read; parse never returns null, so a
         * non-null value means the key was present and matched a constant.
         */
        private LocationAvailability2 locationAvailability;

        /**
         * Requires both fields; an unread one raises NullPointerException through throwNpe, while
         * validate reports it by name.
         */
        public AndroidSdkOutputLocationAvailabilityRecord build() throws JsonException {
            LogRecordTime logRecordTime = this.logRecordTime;
            if (logRecordTime == null) {
                Intrinsics.throwNpe();
            }
            LocationAvailability2 locationAvailability = this.locationAvailability;
            if (locationAvailability == null) {
                Intrinsics.throwNpe();
            }
            return new AndroidSdkOutputLocationAvailabilityRecord(logRecordTime, locationAvailability);
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel record) {
            try {
                // Casts to this record type, so any other JsonModel fails with ClassCastException,
                // and checked exceptions escape unwrapped.
                writeRecord(writer, (AndroidSdkOutputLocationAvailabilityRecord) record);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        public void writeRecord(JsonWriter2 writer, AndroidSdkOutputLocationAvailabilityRecord value) throws PayloadItem, IOException {
            Intrinsics.checkNotNullParameter(writer, "jg");
            Intrinsics.checkNotNullParameter(value, "obj");
            writer.name("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(writer, value.getLogRecordTime());
            writer.endObject();
            // Writes getValue(). parse compares the text against each constant's name(), and each
            // constant's value equals its name, so the written text parses back to the same
            // constant.
            writer.value("locationAvailability", value.getLocationAvailability().getValue());
        }

        @Override
        public boolean readField(String name, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            Intrinsics.checkNotNullParameter(name, "namefield0");
            Intrinsics.checkNotNullParameter(jp, "jp");
            int hashCode = name.hashCode();
            // Hash first, then equals on the exact key, so only the two known names are accepted
            // and everything else returns false.
            if (hashCode != 2002264496) {
                if (hashCode == 2146491682 && name.equals("logRecordTime")) {
                    this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
                    return true;
                }
            } else if (name.equals("locationAvailability")) {
                LocationAvailability2.Companion companion = LocationAvailability2.Companion;
                String nextString = jp.nextString();
                Intrinsics.checkNotNullExpressionValue(nextString, "jp.text");
                // An unknown string makes parse throw IllegalArgumentException, which propagates
                // out of readField instead of returning false.
                this.locationAvailability = companion.parse(nextString);
                return true;
            }
            return false;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            // logRecordTime is checked first, so its message wins when both fields are absent.
            if (this.logRecordTime == null) {
                throw new MissingFieldException("logRecordTime field is missing");
            } else if (this.locationAvailability == null) {
                throw new MissingFieldException("locationAvailability field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<AndroidSdkOutputLocationAvailabilityRecord> newAdapter() {
            return new Adapter();
        }

        @Override
        public JsonModel createResult() {
            try {
                // Rethrows whatever build raises without wrapping it.
                return build();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast is erased, so the throwable is rethrown unchanged, bypassing the
            // checked-exception rules.
            throw (T) thrown;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker and delegates to the private constructor; the static field passes
         * null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
