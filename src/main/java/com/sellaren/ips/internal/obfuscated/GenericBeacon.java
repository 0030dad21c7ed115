/*
 * Represents a quantity keyed by a BeaconName plus optional device details, with equality, hashing
 * and JSON conversion. GenericBeaconAdapter writes the name as a nested object under beaconName,
 * then appends the device fields through Quantity.QuantityAdapter. When reading, the adapter keeps
 * beaconName itself and passes other field names on. validate requires the name before build
 * creates the object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * A quantity identified by a beacon name instead of a beacon id.
 */
public class GenericBeacon extends Quantity {

    private BeaconName beaconName;

    /**
     * The device details keep the Quantity defaults: no model, no manufacturer and
     * DeviceOs.UNDEFINED.
     */
    public GenericBeacon(BeaconName name) {
        this.beaconName = name;
    }

    public GenericBeacon(BeaconName name, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super( deviceModel, deviceManufacturer, deviceOs );
        this.beaconName = name;
    }

    @Override
    public UidDataPair toBeacon(SerializationId uid) {
        return new UidDataPair( uid, this );
    }

    @Override
    public BeaconIdentity getId() {
        return beaconName;
    }

    @Override
    public void write(JsonWriter2 jg) throws PayloadItem, IOException {
        new GenericBeaconAdapter().write( jg, this );
    }

    @Override
    public boolean equals(Object obj) {
        if ( this == obj ) {
            return true;
        }
        // super.equals already rejects null and other classes and compares the device fields. The
        // class check below guards the cast.
        if ( !super.equals( obj ) ) {
            return false;
        }
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        GenericBeacon other = (GenericBeacon) obj;
        // Two beacons with null names are equal when their device fields are equal.
        if ( beaconName == null ) {
            if ( other.beaconName != null ) {
                return false;
            }
        } else if ( !beaconName.equals( other.beaconName ) ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Adds the name to the Quantity hash, so objects that are equal under equals also hash the
        // same.
        result = prime * result + ((beaconName == null) ? 0 : beaconName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GenericBeacon [beaconName=" + beaconName + ", deviceModel=" + deviceModel
                + ", deviceManufacturer=" + deviceManufacturer + ", deviceOs=" + deviceOs + "]";
    }

    public static class GenericBeaconAdapter extends JsonTypeAdapter {
        private BeaconName beaconName = null;
        private Quantity.QuantityAdapter quantity = new Quantity.QuantityAdapter();

        public GenericBeacon build() throws JsonException {
            // Model, manufacturer and OS may be null, and the Quantity constructor turns a null OS
            // into DeviceOs.UNDEFINED. build does not validate, so call validate first to reject a
            // missing name.
            return new GenericBeacon( beaconName, quantity.getDeviceModel(), quantity.getDeviceManufacturer(),
                    quantity.getDeviceOs() );
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            write( jg, (GenericBeacon) obj );
        }

        public void write(JsonWriter2 jg, GenericBeacon obj) throws PayloadItem, IOException {
            // The name is written as its own object, giving "beaconName":{...}, and the device
            // fields then follow as siblings of beaconName.
            jg.writeObjectFieldStart( "beaconName" );
            new BeaconName.Adapter().write( jg, obj.beaconName );
            jg.writeEndObject();
            quantity.write( jg, obj );
        }

        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws RequestException, IOException,
                JsonException, ServiceException {
            // Returns false only for a name that is neither beaconName nor a device field.
            if ( "beaconName".equals( namefield ) ) {
                beaconName = (BeaconName) new BeaconName.Adapter().readObject( jp );
            } else {
                if ( !quantity.readField( namefield, jp ) ) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if ( beaconName == null ) {
                throw new MissingFieldException( "beaconName field is missing" );
            }
            quantity.validate();
        }

        @Override
        public JsonTypeAdapter<GenericBeacon> newAdapter() {
            // Each parse gets a new adapter, so a name read earlier is not carried over.
            return new GenericBeaconAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
