/*
 * Immutable record of one Wi-Fi round-trip-time ranging result, tied to a log record time, that
 * can be written to JSON and read back through the nested Builder. toJson hands the object to a
 * fresh Builder. Builder.write emits the log record time as a nested object and then the scalar
 * fields. Reading runs the other way: readField fills boxed builder fields, validate names the
 * first required field that is absent, and build creates the measurement. getTimeNanos and the
 * stored millisecond timestamp both come from the LogRecordTime given to the constructor. The
 * nested ResponderLocation takes part in equals, hashCode and toString but is never part of the
 * JSON form.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * A Wifi RTT measurement.
 */
public final class AndroidWifiRttMeasurement implements TimestampSource, SdkEventMarker {



    /**
     * Set to ANDROID_WIFI_RTT by the constructor and returned unchanged by getRecordType, so every
     * instance reports the same record type.
     */
    private final AndroidEventType measurementType;

    /*
      Receive time copied from the log record time.
    */
    private final long timestamp;


    /// The time of the log record this measurement belongs to
    private final LogRecordTime logRecordTime;
    /// The MAC address of the responder
    private final String macAddress;
    /// The measured distance in millimeters
    private final int distanceMm;
    /// The standard deviation of the distance in millimeters
    private final int distanceStdDevMm;
    /// Number of attempted measurements
    private final int numAttemptedMeasurements;
    /// Number of successful measurements
    private final int numSuccessfulMeasurements;
    /// Time when the ranging was performed, in milliseconds
    private final long rangingTimestampMillis;
    /// Signal strength of the ranging
    private final int rssi;
    /// The status code of the ranging
    private final int status;




    /**
     * @param logRecordTime the log record time
     * @param macAddress the MAC address of the responder
     * @param distanceMm the measured distance in mm
     * @param distanceStdDevMm the standard deviation of the distance in mm
     * @param numAttemptedMeasurements the number of attempted measurements
     * @param numSuccessfulMeasurements the number of successful measurements
     * @param rangingTimestampMillis the ranging time in milliseconds
     * @param rssi the signal strength
     * @param status the status code of the ranging
     * @param unverifiedResponderLocation the location reported by the responder, may be null
     */
    public AndroidWifiRttMeasurement(
            LogRecordTime logRecordTime,
            String macAddress,
            int distanceMm,
            int distanceStdDevMm,
            int numAttemptedMeasurements,
            int numSuccessfulMeasurements,
            long rangingTimestampMillis,
            int rssi,
            int status,
            ResponderLocation unverifiedResponderLocation) {
        // verify values
        Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
        // logRecordTime must be stored before the timestamp is derived below, because that step
        // reads it back through getLogRecordTime(); the null check above guarantees the read finds
        // an object. No other parameter is checked, so macAddress and the responder location may
        // be null.
        this.logRecordTime = logRecordTime;
        this.macAddress = macAddress;
        this.distanceMm = distanceMm;
        this.distanceStdDevMm = distanceStdDevMm;
        this.numAttemptedMeasurements = numAttemptedMeasurements;
        this.numSuccessfulMeasurements = numSuccessfulMeasurements;
        this.rangingTimestampMillis = rangingTimestampMillis;
        this.rssi = rssi;
        this.status = status;
        this.unverifiedResponderLocation = unverifiedResponderLocation;

        // Wall-clock milliseconds copied once at construction, whereas getTimeNanos reads
        // receiveTimeNs from the log record time on every call.
        this.timestamp = this.getLogRecordTime().receiveTimeMs1970;
        this.measurementType = AndroidEventType.ANDROID_WIFI_RTT;
    }

    @Override
    public AndroidEventType getRecordType() {
        return measurementType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toJson(JsonWriter2 jg) throws IOException {
        // Each call builds a new Builder, so no state carries over between writes; see
        // Builder.write for the field order and for which fields are left out.
        Intrinsics.checkNotNullParameter(jg, "jg");
        final Builder builder = new Builder();
        builder.write(jg, this);
    }


    /**
     * Location reported by the Wi-Fi RTT responder, not verified.
     */
    private final ResponderLocation unverifiedResponderLocation;


    /**
     * The time of the log record this measurement belongs to
     */
    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

   /**
     * The MAC address of the responder
     */
    public String getMacAddress() {
        return macAddress;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public double getTimeSeconds() {
        // The conversion is delegated to TimestampSource.Converter, which is passed this object
        // itself.
        return TimestampSource.Converter.toSeconds(this);
    }

    /**
     * Compares every field, including the responder location. Intrinsics.areEqual treats two nulls
     * as equal, so a null MAC address or location matches only another null. hashCode hashes
     * exactly these fields, so the two methods must be changed together.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof AndroidWifiRttMeasurement) {
            AndroidWifiRttMeasurement that = (AndroidWifiRttMeasurement) other;
            return Intrinsics.areEqual(this.getLogRecordTime(), that.getLogRecordTime()) &&
                    Intrinsics.areEqual(this.getMacAddress(), that.getMacAddress()) &&
                    this.getDistanceMm() == that.getDistanceMm() &&
                    this.getDistanceStdDevMm() == that.getDistanceStdDevMm() &&
                    this.getNumAttemptedMeasurements() == that.getNumAttemptedMeasurements() &&
                    this.getNumSuccessfulMeasurements() == that.getNumSuccessfulMeasurements() &&
                    this.getRangingTimestampMillis() == that.getRangingTimestampMillis() &&
                    this.getRssi() == that.getRssi() &&
                    this.getStatus() == that.getStatus() &&
                    Intrinsics.areEqual(this.unverifiedResponderLocation, that.unverifiedResponderLocation);
        }
        return false;
    }

   /**
     * Distance to the responder in millimeters
     */
    public int getDistanceMm() {
        return distanceMm;
    }

    /**
     * The standard deviation of the distance in millimeters
     */
    public int getDistanceStdDevMm() {
        return distanceStdDevMm;
    }

    /**
     * The number of attempted measurements
     */
    public int getNumAttemptedMeasurements() {
        return numAttemptedMeasurements;
    }

    /**
     * Standard accumulation with multiplier 31 over the same fields that equals compares, in the
     * same order, with each null reference contributing 0.
     */
    @Override
    public int hashCode() {
        LogRecordTime logRecordTime = this.getLogRecordTime();
        int result = (logRecordTime != null ? logRecordTime.hashCode() : 0) * 31;
        String macAddress = this.getMacAddress();
        result = (((((result + (macAddress != null ? macAddress.hashCode() : 0)) * 31 +
                this.getDistanceMm()) * 31 +
                this.getDistanceStdDevMm()) * 31 +
                this.getNumAttemptedMeasurements()) * 31 +
                this.getNumSuccessfulMeasurements()) * 31;
        long rangingTimestampMillis = this.getRangingTimestampMillis();
        // The long is folded to an int by XORing its high and low 32-bit halves: for 0x1_0000_0002
        // the halves are 1 and 2, giving 3.
        result = (((result + ((int) (rangingTimestampMillis ^ (rangingTimestampMillis >>> 32)))) * 31 +
                this.getRssi()) * 31 +
                this.getStatus()) * 31;
        ResponderLocation unverifiedResponderLocation = this.unverifiedResponderLocation;
        // The location hash is added last and is not multiplied again.
        return result + (unverifiedResponderLocation != null ? unverifiedResponderLocation.hashCode() : 0);
    }


    /**
     * The number of successful measurements
     */
    public int getNumSuccessfulMeasurements() {
        return numSuccessfulMeasurements;
    }

    /**
     * Time when the ranging was performed, in milliseconds
     */
    public long getRangingTimestampMillis() {
        return rangingTimestampMillis;
    }

    /**
     * Time in nanoseconds, taken from the log record time
     */
    @Override
    public long getTimeNanos() {
        // Read from the log record time on each call rather than cached, unlike the millisecond
        // timestamp field.
        return getLogRecordTime().receiveTimeNs;
    }

    /**
     * The signal strength of the ranging
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * The status code of the ranging
     */
    public int getStatus() {
        return status;
    }



    @Override
    public String toString() {
        // Prints the fields in constructor-parameter order; the responder location prints through
        // its own toString, or as null.
        return "AndroidWifiRttMeasurement(" +
                "logRecordTime=" + this.getLogRecordTime() + ", " +
                "macAddress=" + this.getMacAddress() + ", " +
                "distanceMm=" + this.getDistanceMm() + ", " +
                "distanceStdDevMm=" + this.getDistanceStdDevMm() + ", " +
                "numAttemptedMeasurements=" + this.getNumAttemptedMeasurements() + ", " +
                "numSuccessfulMeasurements=" + this.getNumSuccessfulMeasurements() + ", " +
                "rangingTimestampMillis=" + this.getRangingTimestampMillis() + ", " +
                "rssi=" + this.getRssi() + ", status=" + this.getStatus() + ", " +
                "unverifiedResponderLocation=" + this.unverifiedResponderLocation + ")";
    }


    /**
     * Location reported by a Wi-Fi RTT responder.
     */
    public static final class ResponderLocation {

        private double altitude;
        private int altitudeType;
        private double altitudeUncertainty;
        private List<String> colocatedBssids;
        private int datum;
        private int expectedToMove;
        private double floorNumber;
        private double heightAboveFloor;
        private double heightAboveFloorUncertainty;
        private double latitude;
        private double latitudeUncertainty;
        private int lciVersion;
        private double longitude;
        private double longitudeUncertainty;
        private String mapImageMimeType;
        private String mapImageUri;
        private boolean registeredLocationAgreementIndication;
        private boolean lciSubelementValid;
        private boolean zAxisSubelementValid;

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other instanceof ResponderLocation) {
                ResponderLocation that = (ResponderLocation) other;
                // Doubles are compared with Double.compare rather than ==, so NaN equals NaN and
                // 0.0 differs from -0.0. hashCode hashes doubleToLongBits, which treats those
                // cases the same way, so equal locations always hash equally.
                return Double.compare(this.altitude, that.altitude) == 0 &&
                        this.altitudeType == that.altitudeType &&
                        Double.compare(this.altitudeUncertainty, that.altitudeUncertainty) == 0 &&
                        Intrinsics.areEqual(this.colocatedBssids, that.colocatedBssids) &&
                        this.datum == that.datum &&
                        this.expectedToMove == that.expectedToMove &&
                        Double.compare(this.floorNumber, that.floorNumber) == 0 &&
                        Double.compare(this.heightAboveFloor, that.heightAboveFloor) == 0 &&
                        Double.compare(this.heightAboveFloorUncertainty, that.heightAboveFloorUncertainty) == 0 &&
                        Double.compare(this.latitude, that.latitude) == 0 &&
                        Double.compare(this.latitudeUncertainty, that.latitudeUncertainty) == 0 &&
                        this.lciVersion == that.lciVersion &&
                        Double.compare(this.longitude, that.longitude) == 0 &&
                        Double.compare(this.longitudeUncertainty, that.longitudeUncertainty) == 0 &&
                        Intrinsics.areEqual(this.mapImageMimeType, that.mapImageMimeType) &&
                        Intrinsics.areEqual(this.mapImageUri, that.mapImageUri) &&
                        this.registeredLocationAgreementIndication == that.registeredLocationAgreementIndication &&
                        this.lciSubelementValid == that.lciSubelementValid &&
                        this.zAxisSubelementValid == that.zAxisSubelementValid;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Each double is turned into a long by doubleToLongBits and folded to an int by XORing
            // its upper 32 bits into the lower ones. Booleans add 1 or 0, null references add 0,
            // and 31 is the multiplier between terms.
            long altitudeBits = Double.doubleToLongBits(this.altitude);
            int result = ((int) (altitudeBits ^ (altitudeBits >>> 32))) * 31 + this.altitudeType;
            long altitudeUncertaintyBits = Double.doubleToLongBits(this.altitudeUncertainty);
            result = ((((result * 31 + ((int) (altitudeUncertaintyBits ^ (altitudeUncertaintyBits >>> 32)))) * 31 +
                    (this.colocatedBssids != null ? this.colocatedBssids.hashCode() : 0)) * 31 +
                    this.datum) * 31 +
                    this.expectedToMove) * 31;
            long floorNumberBits = Double.doubleToLongBits(this.floorNumber);
            long heightAboveFloorBits = Double.doubleToLongBits(this.heightAboveFloor);
            long heightAboveFloorUncertaintyBits = Double.doubleToLongBits(this.heightAboveFloorUncertainty);
            long latitudeBits = Double.doubleToLongBits(this.latitude);
            long latitudeUncertaintyBits = Double.doubleToLongBits(this.latitudeUncertainty);
            result = ((((((result +
                    ((int) (floorNumberBits ^ (floorNumberBits >>> 32)))) * 31 +
                    ((int) (heightAboveFloorBits ^ (heightAboveFloorBits >>> 32)))) * 31 +
                    ((int) (heightAboveFloorUncertaintyBits ^ (heightAboveFloorUncertaintyBits >>> 32)))) * 31 +
                    ((int) (latitudeBits ^ (latitudeBits >>> 32)))) * 31 +
                    ((int) (latitudeUncertaintyBits ^ (latitudeUncertaintyBits >>> 32)))) * 31 +
                    this.lciVersion) * 31;
            long longitudeBits = Double.doubleToLongBits(this.longitude);
            long longitudeUncertaintyBits = Double.doubleToLongBits(this.longitudeUncertainty);
            result = ((result + ((int) (longitudeBits ^ (longitudeBits >>> 32)))) * 31 +
                    ((int) (longitudeUncertaintyBits ^ (longitudeUncertaintyBits >>> 32)))) * 31 +
                    (this.mapImageMimeType != null ? this.mapImageMimeType.hashCode() : 0);
            result = (result * 31 +
                    (this.mapImageUri != null ? this.mapImageUri.hashCode() : 0)) * 31 +
                    (this.registeredLocationAgreementIndication ? 1 : 0);
            result = (result * 31 +
                    (this.lciSubelementValid ? 1 : 0)) * 31 +
                    (this.zAxisSubelementValid ? 1 : 0);

            return result;
        }

        @Override
        public String toString() {
            return "ResponderLocation(" +
                    "altitude=" + this.altitude + ", " +
                    "altitudeType=" + this.altitudeType + ", " +
                    "altitudeUncertainty=" + this.altitudeUncertainty + ", " +
                    "colocatedBssids=" + this.colocatedBssids + ", datum=" + this.datum + ", expectedToMove=" + this.expectedToMove + ", " +
                    "floorNumer=" + this.floorNumber + ", " +
                    "heightAboveFloor=" + this.heightAboveFloor + ", " +
                    "heightAboveFloorUncertaintyMeters=" + this.heightAboveFloorUncertainty + ", " +
                    "latitude=" + this.latitude + ", " +
                    "latitudeUncertainty=" + this.latitudeUncertainty + ", lciVersion=" + this.lciVersion + ", " +
                    "longitude=" + this.longitude + ", " +
                    "longitudeUncertainty=" + this.longitudeUncertainty + ", mapImageMimeType=" + this.mapImageMimeType + ", " +
                    "mapImageUri=" + this.mapImageUri + ", " +
                    "registeredLocationAgreementIndication=" + this.registeredLocationAgreementIndication + ", " +
                    "isLciSubelementValid=" + this.lciSubelementValid + ", isZaxisSubelementValid=" + this.zAxisSubelementValid + ")";
        }
    }

    /**
     * The builder class for AndroidWifiRttMeasurement
     */
    public static final class Builder extends JsonTypeAdapter {

        /**
         * Boxed types let null mean "not read yet"; validate and build both rely on this to detect
         * missing input. Every field except macAddress is required.
         */
        private LogRecordTime logRecordTime;
        private String macAddress;
        private Integer distanceMm;
        private Integer distanceStdDevMm;
        private Integer numAttemptedMeasurements;
        private Integer numSuccessfulMeasurements;
        private Long rangingTimestampMillis;
        private Integer rssi;
        private Integer status;

        /**
         * Checks the required fields in the order shown and throws through Intrinsics.throwNpe at
         * the first one still null; macAddress may stay null. The builder has no
         * responder-location field, so the location is always passed as null.
         */
        public AndroidWifiRttMeasurement build() {
            final LogRecordTime logRecordTime = this.logRecordTime;
            if (logRecordTime == null) Intrinsics.throwNpe();
            final String macAddress = this.macAddress;
            final Integer distanceMm = this.distanceMm;
            if (distanceMm == null) Intrinsics.throwNpe();
            // Unboxing happens only after the null check; unboxing a null Integer would itself
            // throw a NullPointerException without naming the field.
            final int distanceMmValue = distanceMm;
            final Integer distanceStdDevMm = this.distanceStdDevMm;
            if (distanceStdDevMm == null) Intrinsics.throwNpe();
            final int distanceStdDevMmValue = distanceStdDevMm;
            final Integer numAttemptedMeasurements = this.numAttemptedMeasurements;
            if (numAttemptedMeasurements == null) Intrinsics.throwNpe();
            final int numAttemptedMeasurementsValue = numAttemptedMeasurements;
            final Integer numSuccessfulMeasurements = this.numSuccessfulMeasurements;
            if (numSuccessfulMeasurements == null) Intrinsics.throwNpe();
            final int numSuccessfulMeasurementsValue = numSuccessfulMeasurements;
            final Long rangingTimestampMillis = this.rangingTimestampMillis;
            if (rangingTimestampMillis == null) Intrinsics.throwNpe();
            final long rangingTimestampMillisValue = rangingTimestampMillis;
            final Integer rssi = this.rssi;
            if (rssi == null) Intrinsics.throwNpe();
            final int rssiValue = rssi;
            final Integer status = this.status;
            if (status == null) Intrinsics.throwNpe();
            final int statusValue = status;
            return new AndroidWifiRttMeasurement(logRecordTime,
                    macAddress,
                    distanceMmValue,
                    distanceStdDevMmValue,
                    numAttemptedMeasurementsValue,
                    numSuccessfulMeasurementsValue,
                    rangingTimestampMillisValue,
                    rssiValue,
                    statusValue,
                    null);
        }

        @Override
        public void write(JsonWriter2 jg, JsonModel model) throws IOException {
            // Bridges the generic adapter signature to the typed overload below; a model of any
            // other type fails here with ClassCastException.
            write(jg, (AndroidWifiRttMeasurement) model);
        }

        /**
         * Stores one value by its JSON name and returns true, or returns false for an unknown name
         * and leaves the builder unchanged. A name that appears twice overwrites the earlier
         * value. Scalars come from the reader's current token, while logRecordTime is read as a
         * nested object by its own builder.
         */
        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws ServiceException, JsonException, IOException {
            Intrinsics.checkNotNullParameter(namefield, "namefield");
            Intrinsics.checkNotNullParameter(jp, "jp");
            switch (namefield) {
                case "distanceMm":
                    this.distanceMm = jp.getIntValue();
                    break;
                case "distanceStdDevMm":
                    this.distanceStdDevMm = jp.getIntValue();
                    break;
                case "numSuccessfulMeasurements":
                    this.numSuccessfulMeasurements = jp.getIntValue();
                    break;
                case "status":
                    this.status = jp.getIntValue();
                    break;
                case "rssi":
                    this.rssi = jp.getIntValue();
                    break;
                case "numAttemptedMeasurements":
                    this.numAttemptedMeasurements = jp.getIntValue();
                    break;
                case "rangingTimestampMillis":
                    this.rangingTimestampMillis = jp.getLongValue();
                    break;
                case "macAddress":
                    this.macAddress = jp.getText();
                    break;
                case "logRecordTime":
                    // A new LogRecordTimeBuilder is used for each read, so nested state stays
                    // separate; its result is cast, and any other result type would fail with
                    // ClassCastException.
                    this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
                    break;
                default:
                    return false;
            }
            return true;
        }

        /**
         * Reports only the first missing field, checking them in the same order as build;
         * macAddress is optional and is not checked.
         */
        @Override
        public void validate() {
            // the missing-field exception is checked, so it is passed on unchecked
            try {
                if (this.logRecordTime == null) {
                    throw new MissingFieldException("logRecordTime");
                }
                if (this.distanceMm == null) {
                    throw new MissingFieldException("distanceMm");
                }
                if (this.distanceStdDevMm == null) {
                    throw new MissingFieldException("distanceStdDevMm");
                }
                if (this.numAttemptedMeasurements == null) {
                    throw new MissingFieldException("numAttemptedMeasurements");
                }
                if (this.numSuccessfulMeasurements == null) {
                    throw new MissingFieldException("numSuccessfulMeasurements");
                }
                if (this.rangingTimestampMillis == null) {
                    throw new MissingFieldException("rangingTimestampMillis");
                }
                if (this.rssi == null) {
                    throw new MissingFieldException("rssi");
                }
                if (this.status == null) {
                    throw new MissingFieldException("status");
                }
            } catch (Throwable thrown) {
                // rethrowUnchecked never returns normally; the throw keyword only tells the
                // compiler that this path ends here.
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * Writes logRecordTime as a nested object, then macAddress only when it is non-null, then
         * the seven numeric fields. The responder location is not written, so an object read back
         * from this output has a null location.
         */
        public void write(JsonWriter2 jg, AndroidWifiRttMeasurement obj) throws IOException {
            Intrinsics.checkNotNullParameter(jg, "jg");
            Intrinsics.checkNotNullParameter(obj, "obj");
            jg.writeObjectFieldStart("logRecordTime");
            new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.getLogRecordTime());
            jg.writeEndObject();


            String macAddress = obj.getMacAddress();
            // A null MAC address is left out rather than written as null; on reading, an absent
            // macAddress leaves the builder field null, which build accepts.
            if (macAddress != null) {

                jg.writeStringField("macAddress", macAddress);
            }
            jg.writeNumberField("distanceMm", obj.getDistanceMm());

            jg.writeNumberField("distanceStdDevMm", obj.getDistanceStdDevMm());

            jg.writeNumberField("numAttemptedMeasurements", obj.getNumAttemptedMeasurements());

            jg.writeNumberField("numSuccessfulMeasurements", obj.getNumSuccessfulMeasurements());

            jg.writeNumberField("rangingTimestampMillis", obj.getRangingTimestampMillis());

            jg.writeNumberField("rssi", obj.getRssi());

            jg.writeNumberField("status", obj.getStatus());
        }

        /**
         * Returns a new, empty Builder so each read starts without values left over from an
         * earlier one.
         */
        @Override
        public JsonTypeAdapter<AndroidWifiRttMeasurement> newAdapter() {
            return new Builder();
        }

        @Override
        public JsonModel createResult() {
            return build();
        }

        /**
         * The cast to T is erased at run time, so the original Throwable is thrown unchanged,
         * while the compiler infers T as an unchecked type at the call site and asks for no throws
         * clause. The RuntimeException return type exists only so that callers can write throw
         * rethrowUnchecked(...).
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
