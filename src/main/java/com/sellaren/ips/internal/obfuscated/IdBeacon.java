/*
 * Represents a quantity keyed by a BeaconId, with the device details inherited from Quantity.
 * IdBeaconAdapter writes the id as a nested object under beaconId, followed by the device fields.
 * On reading, the adapter keeps beaconId, passes other fields to its QuantityAdapter, and builds
 * the object once validate has confirmed the id.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class IdBeacon extends Quantity {
    private BeaconId beaconId;

    /**
     * Starts with no device details and DeviceOs.UNDEFINED.
     */
    public IdBeacon(BeaconId beaconId) {
        super();
        this.beaconId = beaconId;
    }

    public IdBeacon(BeaconId beaconId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super( deviceModel, deviceManufacturer, deviceOs );
        this.beaconId = beaconId;
    }

    @Override
    public UidDataPair toBeacon(SerializationId uid) {
        return new UidDataPair( uid, this );
    }

    @Override
    public BeaconIdentity getId() {
        return beaconId;
    }

    @Override
    public void write(JsonWriter2 jg) throws PayloadItem, IOException {
        new IdBeaconAdapter().write( jg, this );
    }

    @Override
    public String toString() {
        return "Beacon [beaconId=" + beaconId + ", deviceModel=" + deviceModel + ", deviceManufacturer="
                + deviceManufacturer + ", deviceOs=" + deviceOs + "]";
    }

    public static class IdBeaconAdapter extends JsonTypeAdapter {

        private BeaconId beaconId = null;
        private Quantity.QuantityAdapter quantity = new Quantity.QuantityAdapter();

        public IdBeacon build() throws JsonException {
            // build does not check for a missing id, so call validate first to reject input that
            // lacks beaconId.
            return new IdBeacon( beaconId, quantity.getDeviceModel(), quantity.getDeviceManufacturer(),
                    quantity.getDeviceOs() );
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            write( jg, (IdBeacon) obj );
        }

        public void write(JsonWriter2 jg, IdBeacon obj) throws PayloadItem, IOException {
            // Produces "beaconId":{...}, with the device fields following at the outer level.
            jg.writeObjectFieldStart( "beaconId" );
            new BeaconId.Adapter().write( jg, obj.beaconId );
            jg.writeEndObject();
            quantity.write( jg, obj );
        }

        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws ServiceException,
                JsonException, RequestException, IOException {
            // Returns false only when neither beaconId nor a device field matches.
            if ( "beaconId".equals( namefield ) ) {
                beaconId = (BeaconId) new BeaconId.Adapter().readObject( jp );
            } else {
                if ( !quantity.readField( namefield, jp ) ) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            // The id is required, and the device fields are optional.
            if ( beaconId == null ) {
                throw new MissingFieldException( "beaconId field is missing" );
            }
            quantity.validate();
        }

        @Override
        public JsonTypeAdapter<IdBeacon> newAdapter() {
            return new IdBeaconAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
