/*
 * Represents a quantity keyed by an SlBeaconName together with optional device details. It takes
 * part in equality and hashing alongside the Quantity fields. GenericSlBeaconAdapter serializes
 * the name as a nested object under the JSON field beaconName, then appends model, manufacturer
 * and OS through its QuantityAdapter. On reading, the adapter takes beaconName, forwards other
 * field names to that QuantityAdapter, and requires the name in validate before build.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class GenericSlBeacon extends Quantity {
    private SlBeaconName slBeaconName;

    /**
     * No device details are set, so the OS stays DeviceOs.UNDEFINED.
     */
    public GenericSlBeacon(SlBeaconName slName) {
        this.slBeaconName = slName;
    }

    public GenericSlBeacon(SlBeaconName slName, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super( deviceModel, deviceManufacturer, deviceOs );
        this.slBeaconName = slName;
    }

    @Override
    public UidDataPair toBeacon(SerializationId uid) {
        return new UidDataPair(uid, this);
    }

    @Override
    public BeaconIdentity getId() {
        return slBeaconName;
    }

    @Override
    public void write(JsonWriter2 jg) throws PayloadItem, IOException {
        new GenericSlBeaconAdapter().write( jg, this );
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Covers null, a different class and differing device fields before the name is compared.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GenericSlBeacon other = (GenericSlBeacon)obj;
        // A null name on both sides counts as a match.
        if (this.slBeaconName == null) {
            if (other.slBeaconName != null) {
                return false;
            }
        } else if (!this.slBeaconName.equals(other.slBeaconName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = super.hashCode();
        // Combines the inherited device-field hash with the name hash, e.g. result = 31 *
        // superHash + nameHash, matching what equals compares.
        result = prime * result + (this.slBeaconName == null ? 0 : this.slBeaconName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GenericSLBeacon [beaconName=" + this.slBeaconName + ", deviceModel=" + this.deviceModel + ", deviceManufacturer=" + this.deviceManufacturer + ", deviceOs=" + this.deviceOs + "]";
    }

    public static class GenericSlBeaconAdapter extends JsonTypeAdapter {
        private SlBeaconName slBeaconName = null;
        private QuantityAdapter quantity = new QuantityAdapter();

        public GenericSlBeaconAdapter() {
        }

        public GenericSlBeacon build() throws JsonException {
            // A null OS read from JSON becomes DeviceOs.UNDEFINED in the Quantity constructor.
            // build does not check for a missing name, so validate should run first.
            return new GenericSlBeacon(this.slBeaconName, this.quantity.getDeviceModel(), this.quantity.getDeviceManufacturer(), this.quantity.getDeviceOs());
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            this.write(jg, (GenericSlBeacon)obj);
        }

        public void write(JsonWriter2 jg, GenericSlBeacon obj) throws PayloadItem, IOException {
            // The JSON field is beaconName, not slBeaconName. Readers must use the same name, as
            // readField below does.
            jg.writeObjectFieldStart("beaconName");
            (new SlBeaconName.Adapter()).write(jg, obj.slBeaconName);
            jg.writeEndObject();
            this.quantity.write(jg, obj);
        }

        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
            // Any other field goes to the device-field adapter. False means that no adapter
            // recognised it.
            if ("beaconName".equals(namefield)) {
                this.slBeaconName = (SlBeaconName)(new SlBeaconName.Adapter()).readObject(jp);
            } else if (!this.quantity.readField(namefield, jp)) {
                return false;
            }

            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            // The name is required, and every device field is optional.
            if (this.slBeaconName == null) {
                throw new MissingFieldException("beaconName field is missing");
            } else {
                this.quantity.validate();
            }
        }

        @Override
        public JsonTypeAdapter<GenericSlBeacon> newAdapter() {
            // Returns a fresh adapter so that state from an earlier parse is not reused.
            return new GenericSlBeaconAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return this.build();
        }
    }
}
