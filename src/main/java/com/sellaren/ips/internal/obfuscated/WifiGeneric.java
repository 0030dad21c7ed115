/*
 * Wi-Fi measurement whose id type is not tied to a band; its id and equality come from WifiBase.
 * Its nested adapter writes the id as a "wifiId" object field followed by the base device fields.
 * When reading, it sends "wifiId" to the generic id adapter and every other field to the Quantity
 * adapter, and build then creates the object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class WifiGeneric extends WifiBase {

    public WifiGeneric(WifiGenericId wifiId) {
        super(wifiId);
    }

    /**
     * Accepts any WifiId, but writing later casts the id to WifiGenericId.
     */
    public WifiGeneric(WifiId wifiId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(wifiId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter2 writer) throws PayloadItem, IOException {
        new WifiGenericAdapter().writeWifi(writer, this);
    }

    @Override
    public String toString() {
        return "WifiGeneric [" +
                "wifiId=" + wifiId +
                ", deviceModel=" + deviceModel +
                ", deviceManufacturer=" + deviceManufacturer +
                ", deviceOs=" + deviceOs +
                "]";
    }

    public static class WifiGenericAdapter extends JsonTypeAdapter {

        private WifiGenericId wifiId = null;
        private Quantity.QuantityAdapter baseBuilder = new Quantity.QuantityAdapter();

        public WifiGeneric build() throws JsonException {

            return new WifiGeneric(wifiId, baseBuilder.getDeviceModel(), baseBuilder.getDeviceManufacturer(), baseBuilder.getDeviceOs());
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel model) throws PayloadItem, IOException {

            writeWifi(writer, (WifiGeneric) model);
        }

        public void writeWifi(JsonWriter2 writer, WifiGeneric wifi) throws IOException, PayloadItem {

            writer.writeObjectFieldStart("wifiId");

            // The cast means the quantity must hold a WifiGenericId when it is written.
            new WifiGenericId.WifiGenericIdAdapter().write(writer, (WifiGenericId) wifi.wifiId);

            writer.endField();

            baseBuilder.write(writer, wifi);
        }

        @Override
        public boolean readField(String fieldName, JsonReader2 reader) throws RequestException, IOException, JsonException,
                ServiceException {

            if ("wifiId".equals(fieldName)) {
                wifiId = (WifiGenericId) new WifiGenericId.WifiGenericIdAdapter().readObject(reader);
            } else if (!baseBuilder.readField(fieldName, reader)) {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {

            // The id is checked before the base fields, so its absence is reported first.
            if (wifiId == null) {
                throw new MissingFieldException("wifiId field is missing");
            }

            baseBuilder.validate();
        }

        @Override
        public JsonTypeAdapter<WifiGeneric> newAdapter() {
            // A fresh adapter, so read state from a previous object does not carry over.
            return new WifiGenericAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
