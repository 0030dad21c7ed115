/*
 * Radio measurement identified by an Eddystone UID, plus the device model, manufacturer and OS
 * that Quantity keeps. It converts to and from JSON through its nested adapter. Writing puts the
 * beacon id under "sellarenBeaconId" and then the base fields. Reading sends that field to the
 * Eddystone adapter and every other field to the base adapter, and build then creates the object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class SellarenBeaconQuantity extends Quantity {

    private EddystoneUid beaconId;

    /**
     * Leaves the device fields at whatever the no-argument Quantity constructor sets.
     */
    public SellarenBeaconQuantity(EddystoneUid beaconId) {
        this.beaconId = beaconId;
    }

    public SellarenBeaconQuantity(EddystoneUid beaconId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(deviceModel, deviceManufacturer, deviceOs);
        this.beaconId = beaconId;
    }

    /**
     * Pairs the serialization id with this quantity itself.
     */
    @Override
    public UidDataPair toBeacon(SerializationId serializationId) {
        return new UidDataPair(serializationId, this);
    }

    @Override
    public BeaconIdentity getId() {
        return beaconId;
    }

    @Override
    public void write(JsonWriter2 writer) throws PayloadItem, IOException {
        new SellarenBeaconQuantityAdapter().writeQuantity(writer, this);
    }

    @Override
    public String toString() {
        return "SellarenBeaconQuantity ["
                + "sellarenBeaconId=" + beaconId
                + ", deviceModel=" + deviceModel
                + ", deviceManufacturer="
                + deviceManufacturer
                + ", deviceOs=" + deviceOs
                + "]";
    }

    /**
     * Accumulates fields while a JSON object is read; build() turns them into a
     * SellarenBeaconQuantity, and validate() checks the required ones are present.
     */
    public static class SellarenBeaconQuantityAdapter extends JsonTypeAdapter {

        private EddystoneUid beaconId = null;
        private Quantity.QuantityAdapter baseBuilder = new Quantity.QuantityAdapter();

        /**
         * Does not check any fields itself; validate is the step that rejects a missing beacon id.
         */
        public SellarenBeaconQuantity build() throws JsonException {

            return new SellarenBeaconQuantity(beaconId, baseBuilder.getDeviceModel(), baseBuilder.getDeviceManufacturer(),
                    baseBuilder.getDeviceOs());
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel model) throws PayloadItem, IOException {

            writeQuantity(writer, (SellarenBeaconQuantity) model);
        }

        public void writeQuantity(JsonWriter2 writer, SellarenBeaconQuantity quantity) throws IOException,
                PayloadItem {

            // The id is nested as a JSON object field, and endField closes it before the base
            // fields are added.
            writer.writeObjectFieldStart("sellarenBeaconId");

            new EddystoneUid.Adapter().write(writer, quantity.beaconId);

            writer.endField();

            baseBuilder.write(writer, quantity);
        }

        @Override
        public boolean readField(String fieldName, JsonReader2 reader) throws RequestException, IOException, JsonException,
                ServiceException {

            if ("sellarenBeaconId".equals(fieldName)) {
                beaconId = (EddystoneUid) new EddystoneUid.Adapter().readObject(reader);
            } else if (!baseBuilder.readField(fieldName, reader)) {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {

            if (beaconId == null) {
                throw new MissingFieldException("sellarenBeaconId field is missing");
            }

            // The beacon id is checked before the base fields, so a missing id is reported first.
            baseBuilder.validate();
        }

        @Override
        public JsonTypeAdapter<SellarenBeaconQuantity> newAdapter() {
            // Returns an empty adapter, so each read starts without fields left over from an
            // earlier one.
            return new SellarenBeaconQuantityAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
