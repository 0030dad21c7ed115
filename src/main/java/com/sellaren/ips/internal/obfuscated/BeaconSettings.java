/*
 * Holds three beacon feature states. They are built either from two status bytes by fromFlags or
 * from JSON through the nested Builder, and that builder also writes them back to JSON. Each state
 * starts as its unknown value, and fromFlags leaves it that way when the second byte is too low to
 * carry it. equals compares all three states, so two settings are equal only when every state
 * matches.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class BeaconSettings implements JsonModel {
    private IwmState iwmStatus = IwmState.IWM_UNKNOWN;
    private ToggleState ibeaconMessageStatus = ToggleState.UNKNOWN;
    private FeatureState nameMessageStatus = FeatureState.UNKNOWN;

    /**
     * Bit 0 of flags1 always sets the iwm state. Bits 1 (name) and 2 (ibeacon) are read only when
     * flags2, taken unsigned, is at least 6. Example: flags1 = 0x05 and flags2 = 6 give
     * IWM_ENABLED, name DISABLED and ibeacon ENABLED; the same flags1 with flags2 = 5 leaves name
     * and ibeacon UNKNOWN.
     */
    public static BeaconSettings fromFlags(byte flags1, byte flags2) {
        BeaconSettings settings = new BeaconSettings();
        settings.setIwmStatus((flags1 & 1) > 0 ? IwmState.IWM_ENABLED : IwmState.IWM_DISABLED);
        if (ByteUtils.unsignedByte(flags2) >= 6) {
            settings.setNameMessageStatus((flags1 & 2) > 0 ? FeatureState.ENABLED : FeatureState.DISABLED);
        }
        if (ByteUtils.unsignedByte(flags2) >= 6) {
            settings.setIbeaconMessageStatus((flags1 & 4) > 0 ? ToggleState.ENABLED : ToggleState.DISABLED);
        }
        return settings;
    }

    public BeaconSettings() {
    }

    /**
     * Arguments may be null. The Builder passes whatever readField collected, and its validate
     * method is what rejects a missing value.
     */
    public BeaconSettings(IwmState iwmStatus2, FeatureState nameMessageStatus2, ToggleState ibeaconMessageStatus2) {
        this.iwmStatus = iwmStatus2;
        this.nameMessageStatus = nameMessageStatus2;
        this.ibeaconMessageStatus = ibeaconMessageStatus2;
    }

    public IwmState getIwmStatus() {
        return this.iwmStatus;
    }

    public void setIwmStatus(IwmState iwmStatus2) {
        this.iwmStatus = iwmStatus2;
    }

    public FeatureState getNameMessageStatus() {
        return this.nameMessageStatus;
    }

    public void setNameMessageStatus(FeatureState nameMessageStatus2) {
        this.nameMessageStatus = nameMessageStatus2;
    }

    public ToggleState getIbeaconMessageStatus() {
        return this.ibeaconMessageStatus;
    }

    public void setIbeaconMessageStatus(ToggleState ibeaconMessageStatus2) {
        this.ibeaconMessageStatus = ibeaconMessageStatus2;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BeaconSettings that = (BeaconSettings) o;
        if (this.iwmStatus != that.iwmStatus) {
            return false;
        }
        if (this.nameMessageStatus != that.nameMessageStatus) {
            return false;
        }
        return this.ibeaconMessageStatus == that.ibeaconMessageStatus;
    }

    /**
     * A null state contributes 0. The usual 31-multiplier combination runs over the fields in the
     * order iwm, name, ibeacon.
     */
    public int hashCode() {
        IwmState iwmState = this.iwmStatus;
        int i = 0;
        int result = (iwmState != null ? iwmState.hashCode() : 0) * 31;
        FeatureState featureState = this.nameMessageStatus;
        int result2 = (result + (featureState != null ? featureState.hashCode() : 0)) * 31;
        ToggleState toggleState = this.ibeaconMessageStatus;
        if (toggleState != null) {
            i = toggleState.hashCode();
        }
        return result2 + i;
    }

    public String toString() {
        return "BeaconSettings{iosWakeupMessageStatus=" + this.iwmStatus + ", nameMessageStatus=" + this.nameMessageStatus + ", ibeaconMessageStatus=" + this.ibeaconMessageStatus + '}';
    }

    /**
     * Reads and writes BeaconSettings as a JSON object with three string fields, each state stored
     * by its name. Parsed values live on the builder instance, and newAdapter returns a fresh
     * builder, so each object read starts with all three values null.
     */
    public static class Builder extends JsonTypeAdapter {
        private static String iwmStatusKey = "iosWakeupMessageStatus";
        private IwmState iwmStatusValue = null;
        private static String nameMessageStatusKey = "nameMessageStatus";
        private FeatureState nameMessageStatusValue = null;
        private static String ibeaconMessageStatusKey = "ibeaconMessageStatus";
        private ToggleState ibeaconMessageStatusValue = null;

        public BeaconSettings build() throws JsonException {
            return new BeaconSettings(this.iwmStatusValue, this.nameMessageStatusValue, this.ibeaconMessageStatusValue);
        }

        /**
         * Every state must be non-null, since getName is called on each one.
         */
        public void writeObject(JsonWriter2 w, BeaconSettings data) throws PayloadItem, IOException {
            w.writeField(iwmStatusKey, data.iwmStatus.getName());
            w.writeField(nameMessageStatusKey, data.nameMessageStatus.getName());
            w.writeField(ibeaconMessageStatusKey, data.ibeaconMessageStatus.getName());
        }

        @Override
        public void writeValue(JsonWriter2 w, JsonModel data) throws PayloadItem, IOException {
            writeObject(w, (BeaconSettings) data);
        }

        /**
         * Returns true when name is one of the three keys and its string was read. Returning false
         * leaves an unknown key to the caller. A repeated key overwrites the earlier value.
         */
        @Override
        public boolean readField(String name, JsonReader2 r) throws RequestException, IOException, JsonException, ServiceException {
            if (iwmStatusKey.equals(name)) {
                this.iwmStatusValue = IwmState.fromName(r.readString());
                return true;
            } else if (nameMessageStatusKey.equals(name)) {
                this.nameMessageStatusValue = FeatureState.fromName(r.readString());
                return true;
            } else if (!ibeaconMessageStatusKey.equals(name)) {
                return false;
            } else {
                this.ibeaconMessageStatusValue = ToggleState.fromName(r.readString());
                return true;
            }
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            if (this.iwmStatusValue == null) {
                throw new JsonException(iwmStatusKey + " field is missing.");
            } else if (this.nameMessageStatusValue == null) {
                throw new JsonException(nameMessageStatusKey + " field is missing.");
            } else if (this.ibeaconMessageStatusValue == null) {
                throw new JsonException(ibeaconMessageStatusKey + " field is missing.");
            }
        }

        public Builder newBuilder() {
            return new Builder();
        }

        @Override
        public JsonTypeAdapter newAdapter() {
            return newBuilder();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
