/*
 * Base for per-identity quantities. It holds the optional model, manufacturer and OS of the
 * reporting device and declares how subclasses expose their identity, wrap themselves with a
 * serialization id and write JSON. forIdentifier picks the concrete subclass from the runtime type
 * of a BeaconIdentity. QuantityAdapter reads and writes only the three device fields. Each
 * subclass adapter owns one QuantityAdapter, forwards unrecognised field names to it, and reads
 * the collected values back through its getters when building.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Base class for a quantity measured for a beacon identity, annotated with the model, manufacturer
 * and OS of the reporting device.
 */

public abstract class Quantity implements JsonModel {
    protected String deviceModel = null;
    protected String deviceManufacturer = null;
    /**
     * Defaults to UNDEFINED rather than null, but setDeviceOs can still store null.
     */
    protected DeviceOs deviceOs = DeviceOs.UNDEFINED;

    public Quantity() {
        deviceModel = null;
        deviceManufacturer = null;
        deviceOs = DeviceOs.UNDEFINED;
    }

    public Quantity(String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        this.deviceModel = deviceModel;
        this.deviceManufacturer = deviceManufacturer;
        // A null OS becomes DeviceOs.UNDEFINED. The subclass adapters pass null here when the JSON
        // had no deviceOs field.
        if (deviceOs != null) {
            this.deviceOs = deviceOs;
        } else {
            this.deviceOs = DeviceOs.UNDEFINED;
        }
    }

    /**
     * Checks run in order and the first match wins, so an identity that is an instance of several
     * listed types gets the earlier branch. A null or unlisted identity yields null. Every branch
     * uses a one-argument constructor, so the result carries no device details.
     */
    public static Quantity forIdentifier(BeaconIdentity bcnId) {
        if ( bcnId instanceof Wifi2p4GHzId ) {
            return new Wifi2p4GHz( (Wifi2p4GHzId) bcnId );
        } else if ( bcnId instanceof Wifi5GHzId ) {
            return new Wifi5GHz( (Wifi5GHzId) bcnId );
        } else if ( bcnId instanceof WifiGenericId ) {
            return new WifiGeneric( (WifiGenericId) bcnId );
        } else if ( bcnId instanceof EddystoneUid ) {
            // An EddystoneUid maps to a different quantity class from an EddystoneUidQuantityId,
            // which is handled in the last branch.
            return new SellarenBeaconQuantity( (EddystoneUid)bcnId );
        } else if ( bcnId instanceof BeaconId ) {
            return new IdBeacon( (BeaconId) bcnId );
        } else if ( bcnId instanceof SlBeaconName ) {
            return new GenericSlBeacon( (SlBeaconName) bcnId );
        } else if ( bcnId instanceof BeaconName ) {
            return new GenericBeacon( (BeaconName) bcnId );
        } else if ( bcnId instanceof EddystoneUidQuantityId ) {
            return new EddystoneUidQuantity( (EddystoneUidQuantityId) bcnId );
        }

        return null;
    }

    public abstract UidDataPair toBeacon(SerializationId offset);

    public abstract BeaconIdentity getId();

    public void setDeviceOs(DeviceOs deviceOs) {
        this.deviceOs = deviceOs;
    }

    abstract public void write(JsonWriter2 jg) throws PayloadItem, IOException;

    public BeaconType getType() {
        // Delegates to the identity, so this throws NullPointerException when getId returns null.
        return getId().getType();
    }

    public DeviceOs getDeviceOs() {
        return deviceOs;
    }

    @Override
    public boolean equals(Object obj) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        // Exact class comparison means a subclass instance never equals an instance of another
        // class, even when the device fields match.
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        Quantity other = (Quantity) obj;
        if ( deviceManufacturer == null ) {
            if ( other.deviceManufacturer != null ) {
                return false;
            }
        } else if ( !deviceManufacturer.equals( other.deviceManufacturer ) ) {
            return false;
        }
        if ( deviceModel == null ) {
            if ( other.deviceModel != null ) {
                return false;
            }
        } else if ( !deviceModel.equals( other.deviceModel ) ) {
            return false;
        }
        // Compared by reference, so null matches only null.
        if ( deviceOs != other.deviceOs ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((deviceManufacturer == null) ? 0 : deviceManufacturer.hashCode());
        result = prime * result + ((deviceModel == null) ? 0 : deviceModel.hashCode());
        // Uses the same fields as equals, so equal quantities hash equally. Subclasses fold their
        // identity in on top of this value.
        result = prime * result + ((deviceOs == null) ? 0 : deviceOs.hashCode());
        return result;
    }

    @Override
    public String toString () {
        return "Quantity [deviceModel=" + deviceModel
                + ", deviceManufacturer=" + deviceManufacturer
                + ", deviceOs=" + deviceOs + "]";
    }

    public static class QuantityAdapter extends JsonTypeAdapter {

        private String deviceModel = null;
        private String deviceManufacturer = null;
        /**
         * Starts null, unlike Quantity, so a missing deviceOs field stays null here until the
         * built object's constructor handles it.
         */
        private DeviceOs deviceOs = null;

        public String getDeviceModel() { return deviceModel; }
        public String getDeviceManufacturer() { return deviceManufacturer; }
        public DeviceOs getDeviceOs() { return deviceOs; }

        /**
         * Returns null. Only the subclass adapters build objects, using this adapter's getters.
         */
        public Quantity build() throws JsonException { return null; }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            write( jg, (Quantity) obj );
        }

        public void write(JsonWriter2 jg, Quantity obj) throws PayloadItem, IOException {
            // Each field is written only when set, so a quantity with no device details adds
            // nothing. deviceOs is written as its string value.
            if ( obj.deviceModel != null) {
                jg.writeStringField("deviceModel", obj.deviceModel);
            }
            if ( obj.deviceManufacturer != null) {
                jg.writeStringField("deviceManufacturer", obj.deviceManufacturer);
            }
            if ( obj.deviceOs != null) {
                jg.writeStringField("deviceOs", obj.deviceOs.getValue());
            }
        }

        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws RequestException, IOException {
            if ("deviceModel".equals(namefield)) {
                deviceModel = jp.getText();
            } else if ("deviceManufacturer".equals(namefield)) {
                deviceManufacturer = jp.getText();
            } else if ("deviceOs".equals(namefield)) {
                // The text is converted through DeviceOs.fromValue, so what an unknown string
                // yields depends on that method.
                deviceOs = DeviceOs.fromValue( jp.getText() );
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException { }

        @Override
        public JsonTypeAdapter<Quantity> newAdapter() { return new QuantityAdapter(); }

        @Override
        public JsonModel createResult() throws JsonException { return build(); }
    }
}
