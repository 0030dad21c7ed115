/*
 * Holds one decoded beacon advertisement: identifier, voltage, temperature, a firmware byte,
 * transmit power, device mode, settings, rotating-id status, advertising interval and an optional
 * encryption key id. Parsers build it through the full constructor, which requires a key id
 * whenever rotating id is enabled. The nested JSON adapter collects fields one at a time into
 * nullable holders; validate checks the required ones, and buildMessage then calls the same
 * constructor. write emits the identifier and the settings as nested objects and the rest as
 * scalar fields, while equals and hashCode cover all ten fields consistently.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Model for SellarenMessageData. Contains temperature, voltage, identifier, firmware version
 * and beacon tx power.
 */
public class SellarenMessageData implements AdField, JsonModel {


    private SellarenBeaconId identifier;
    private double voltage;
    private double temperature;
    private byte firmwareVersion;
    private SellarenTxPower beaconTxPower;
    private SellarenDeviceMode beaconMode;
    private BeaconSettings beaconSettings = new BeaconSettings();
    private StatusState rotatingIdStatus = StatusState.DISABLED;
    /**
     * -1 marks an interval that was not reported; the frame parser uses it for short payloads and
     * for device types below 7.
     */
    private double advIntervalSeconds = -1;
    /**
     * Null unless rotating id is enabled; the full constructor refuses ENABLED without a key id.
     */
    private Integer encryptionKeyId = null;

    /**
     * Leaves settings, rotating-id status, interval and key id at their field defaults, so the
     * result has rotating id disabled and an interval of -1.
     */
    @Deprecated
    public SellarenMessageData(SellarenBeaconId identifier, double voltage, double temperature, byte firmwareVersion, SellarenTxPower beaconTxPower, SellarenDeviceMode beaconMode) {
        this.identifier = identifier;
        this.voltage = voltage;
        this.temperature = temperature;
        this.firmwareVersion = firmwareVersion;
        this.beaconTxPower = beaconTxPower;
        this.beaconMode = beaconMode;
    }

    public SellarenMessageData(SellarenBeaconId identifier, double voltage, double temperature, byte firmwareVersion, SellarenTxPower beaconTxPower, SellarenDeviceMode beaconMode, BeaconSettings beaconSettings, StatusState rotatingIdStatus, Integer encryptionKeyId, double advIntervalSeconds) {
        this(identifier, voltage, temperature, firmwareVersion, beaconTxPower, beaconMode);
        this.beaconSettings = beaconSettings;
        this.rotatingIdStatus = rotatingIdStatus;
        // Checked after the chained constructor has run; a null rotatingIdStatus throws
        // NullPointerException here, while a null beaconSettings is accepted and handled by equals
        // and hashCode.
        if (rotatingIdStatus.equals(StatusState.ENABLED) && encryptionKeyId == null) {
            throw new IllegalArgumentException("If rotating id is enabled, an encryptionKeyId "
                    + "must be supplied.");
        }
        this.advIntervalSeconds = advIntervalSeconds;
        this.encryptionKeyId = encryptionKeyId;
    }

    public SellarenMessageData(SellarenBeaconId identifier, double voltage, double temperature, byte firmwareVersion, SellarenTxPower beaconTxPower, SellarenDeviceMode beaconMode, IwmState iwmState) {
        this(identifier, voltage, temperature, firmwareVersion, beaconTxPower, beaconMode);
        // Changes the BeaconSettings instance that this object's own field initializer created,
        // not one shared with other instances.
        beaconSettings.setIwmStatus(iwmState);
    }

    public SellarenBeaconId getIdentifier() {
        return identifier;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getVoltage() {
        return voltage;
    }

    public byte getFirmwareVersion() {
        return firmwareVersion;
    }

    public SellarenTxPower getBeaconTxPower() {
        return beaconTxPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SellarenMessageData that = (SellarenMessageData) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the bit-based hashCode.
        if (Double.compare(that.temperature, temperature) != 0) return false;
        if (Double.compare(that.voltage, voltage) != 0) return false;
        if (firmwareVersion != that.firmwareVersion) return false;
        if (Double.compare(that.advIntervalSeconds, advIntervalSeconds) != 0) return false;
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null)
            return false;
        if (beaconTxPower != that.beaconTxPower) return false;
        if (beaconMode != that.beaconMode) return false;
        if (beaconSettings != null ? !beaconSettings.equals(that.beaconSettings) : that.beaconSettings != null)
            return false;
        if (rotatingIdStatus != that.rotatingIdStatus) return false;
        // Key ids are compared with equals, since == on boxed Integers outside the small cached
        // range would compare identity.
        return encryptionKeyId != null ? encryptionKeyId.equals(that.encryptionKeyId) :
                that.encryptionKeyId == null;
    }

    public SellarenDeviceMode getBeaconMode() {
        return beaconMode;
    }

    public BeaconSettings getBeaconSettings() {
        return beaconSettings;
    }

    public StatusState getRotatingIdStatus() {
        return rotatingIdStatus;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = identifier != null ? identifier.hashCode() : 0;
        // Each double is folded from its 64 bits into an int by xoring the two halves; for 1.0 the
        // bits 0x3FF0000000000000 fold to 0x3FF00000.
        temp = Double.doubleToLongBits(temperature);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(voltage);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // The byte is sign-extended, so a firmware byte of 0xFF contributes -1.
        result = 31 * result + (int) firmwareVersion;
        result = 31 * result + (beaconTxPower != null ? beaconTxPower.hashCode() : 0);
        result = 31 * result + (beaconMode != null ? beaconMode.hashCode() : 0);
        result = 31 * result + (beaconSettings != null ? beaconSettings.hashCode() : 0);
        result = 31 * result + (rotatingIdStatus != null ? rotatingIdStatus.hashCode() : 0);
        temp = Double.doubleToLongBits(advIntervalSeconds);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (encryptionKeyId != null ? encryptionKeyId.hashCode() : 0);
        return result;
    }

    public double getAdvIntervalSeconds() {
        return advIntervalSeconds;
    }

    @Override
    public String toString() {
        return "SellarenMessageData{" +
                "identifier=" + identifier +
                ", temperature=" + temperature +
                ", voltage=" + voltage +
                ", firmwareVersion=" + firmwareVersion +
                ", beaconTxPower=" + beaconTxPower +
                ", beaconMode=" + beaconMode +
                ", beaconSettings=" + beaconSettings +
                ", rotatingIdStatus=" + rotatingIdStatus +
                ", advIntervalSeconds=" + advIntervalSeconds +
                ", encryptionKeyId=" + encryptionKeyId +
                '}';
    }

    /**
     * JSON adapter that works as a one-shot builder: readField fills the holder fields, validate
     * must pass before buildMessage, and newAdapter hands out a fresh instance so that each parse
     * starts from default state.
     */
    public static class SellarenMessageDataJsonAdapter extends JsonTypeAdapter {

        /**
         * Field names used by write and readField; renaming one changes the JSON format.
         */
        private static String identifierKey = "identifier";
        private static String temperatureKey = "temperature";
        private static String voltageKey = "voltage";
        private static String firmwareVersionKey = "firmwareVersion";
        private static String beaconModeKey = "beaconMode";
        private static String txPowerKey = "txPower";
        private static String iosWakeupMessageStatusKey = "iosWakeupMessageStatus";
        private static String settingsKey = "settings";
        private static String rotatingIdStatusKey = "rotatingIdStatus";
        private static String advIntervalSecondsKey = "advIntervalSeconds";
        private static String encryptionKeyIdKey = "encryptionKeyId";

        /**
         * Required values are boxed so that validate can tell a missing field (null) from a
         * reading of zero.
         */
        private SellarenBeaconId identifier = null;
        private Double temperature = null;
        private Double voltage = null;
        private Byte firmwareVersion = null;
        private SellarenTxPower beaconTxPower = null;
        private SellarenDeviceMode beaconMode = null;
        private Integer encryptionKeyId = null;
        /**
         * Optional values start at the same defaults as the model's fields, so leaving them out of
         * the JSON gives the same result as the deprecated constructor.
         */
        private StatusState rotatingIdStatus = StatusState.DISABLED;
        private double advIntervalSeconds = -1;
        private BeaconSettings beaconSettings = new BeaconSettings();

        /**
         * Unboxing voltage, temperature and firmwareVersion throws NullPointerException if they
         * were never read, so validate has to run first. The constructor can still throw
         * IllegalArgumentException when rotatingIdStatus is ENABLED and encryptionKeyId was
         * absent, since validate does not check that pair.
         */
        public SellarenMessageData buildMessage() throws JsonException {
            return new SellarenMessageData(
                    this.identifier,
                    this.voltage,
                    this.temperature,
                    this.firmwareVersion,
                    this.beaconTxPower,
                    this.beaconMode,
                    this.beaconSettings,
                    this.rotatingIdStatus,
                    this.encryptionKeyId,
                    this.advIntervalSeconds
            );
        }

        /**
         * Writes fields in a fixed order. Transmit power, device mode and rotating-id status are
         * written by name, so a null in any of them throws NullPointerException, and
         * encryptionKeyId is left out entirely when it is null.
         */
        public void write(JsonWriter2 jsonWriter, SellarenMessageData value) throws PayloadItem, IOException {

            // The identifier and the settings are each wrapped in their own nested object and
            // handed to their own serializers.
            jsonWriter.writeObjectFieldStart(identifierKey);
            SellarenBeaconId.SellarenBeaconIdSerializer serializer = new SellarenBeaconId.SellarenBeaconIdSerializer();
            serializer.write(jsonWriter, value.identifier);
            jsonWriter.writeEndObject();
            jsonWriter.writeField(temperatureKey, value.temperature);
            jsonWriter.writeField(voltageKey, value.voltage);
            jsonWriter.writeField(firmwareVersionKey, value.firmwareVersion);
            jsonWriter.writeField(txPowerKey, value.beaconTxPower.getName());
            jsonWriter.writeField(beaconModeKey, value.beaconMode.getName());
            jsonWriter.writeObjectFieldStart(settingsKey);
            BeaconSettings.Builder settingsBuilder = new BeaconSettings.Builder();
            settingsBuilder.write(jsonWriter, value.beaconSettings);
            jsonWriter.writeEndObject();
            jsonWriter.writeField(rotatingIdStatusKey, value.rotatingIdStatus.getName());
            jsonWriter.writeField(advIntervalSecondsKey, value.advIntervalSeconds);
            if (value.encryptionKeyId != null)
                jsonWriter.writeField(encryptionKeyIdKey, value.encryptionKeyId.intValue());
        }

        /**
         * The cast makes any other JsonModel type fail with ClassCastException.
         */
        @Override
        public void write(JsonWriter2 jsonWriter, JsonModel jsonModel) throws PayloadItem, IOException {
            write(jsonWriter, (SellarenMessageData) jsonModel);
        }

        /**
         * Returns true when the field was consumed and false for unknown names, leaving those to
         * the caller.
         */
        @Override
        public boolean readField(String field, JsonReader2 reader) throws RequestException, IOException, JsonException, ServiceException {
            if (identifierKey.equals(field)) {
                SellarenBeaconId.SellarenBeaconIdSerializer serializer = new SellarenBeaconId.SellarenBeaconIdSerializer();
                identifier = (SellarenBeaconId) serializer.readObject(reader);
            } else if (temperatureKey.equals(field)) {
                temperature = reader.readDouble();
            } else if (voltageKey.equals(field)) {
                voltage = reader.readDouble();
            } else if (firmwareVersionKey.equals(field)) {
                firmwareVersion = reader.readByte();
            } else if (txPowerKey.equals(field)) {
                // Transmit power is first read as a name. When the text names no constant, or
                // names UNDEFINED, the reader is asked for an int code instead, and unknown codes
                // stay UNDEFINED.
                beaconTxPower = SellarenTxPower.fromName(reader.readText());
                if (beaconTxPower.equals(SellarenTxPower.UNDEFINED)) {
                    beaconTxPower = SellarenTxPower.fromCode(reader.readInt());
                }
            } else if (beaconModeKey.equals(field)) {
                // Unknown mode names map to UNDEFINED, which is non-null and therefore passes
                // validate.
                beaconMode = SellarenDeviceMode.fromName(reader.readText());
            } else if (iosWakeupMessageStatusKey.equals(field)) {
                // Applies to whatever settings object is current: a settings field that comes
                // later replaces that object and this status is lost, while one that came earlier
                // keeps it.
                beaconSettings.setIwmStatus(IwmState.fromName(reader.readText()));
            } else if (settingsKey.equals(field)) {
                beaconSettings = (BeaconSettings) new BeaconSettings.Builder().readObject(reader);
            } else if (encryptionKeyIdKey.equals(field)) {
                // A key id alone does not enable rotating id; that comes only from the
                // rotatingIdStatus field.
                encryptionKeyId = reader.readInt();
            } else if (rotatingIdStatusKey.equals(field)) {
                rotatingIdStatus = StatusState.fromName(reader.readText());
            } else if (advIntervalSecondsKey.equals(field)) {
                advIntervalSeconds = reader.readDouble();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            if (this.identifier == null) {
                throw new JsonException(identifierKey + " field is missing.");
            } else if (this.temperature == null) {
                throw new JsonException(temperatureKey + " field is missing.");
            } else if (this.voltage == null) {
                throw new JsonException(voltageKey + " field is missing.");
            } else if (this.firmwareVersion == null) {
                throw new JsonException(firmwareVersionKey + " field is missing.");
            } else if (this.beaconTxPower == null) {
                throw new JsonException(txPowerKey + " field is missing.");
            } else if (this.beaconMode == null) {
                throw new JsonException(beaconModeKey + " field is missing.");
            }
        }

        /**
         * Returns a fresh adapter with default state rather than this one, so a reused adapter
         * does not carry fields over from a previous read.
         */
        public SellarenMessageDataJsonAdapter newBuilder() {
            return new SellarenMessageDataJsonAdapter();
        }

        @Override
        public JsonTypeAdapter newAdapter() {
            return newBuilder();
        }

        /**
         * Delegates to buildMessage, so the same rule holds that validate must be called first.
         */
        @Override
        public JsonModel createResult() throws JsonException {
            return buildMessage();
        }
    }
}
