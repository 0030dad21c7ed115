/*
 * Wi-Fi measurement on the 5 GHz band, whose id and equality come from WifiBase. Its nested
 * adapter writes the id as a "wifiId" object field followed by the base device fields. When
 * reading, it sends "wifiId" to the 5 GHz id adapter and every other field to the Quantity
 * adapter, and build then creates the object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class Wifi5GHz extends WifiBase {

    public Wifi5GHz(Wifi5GHzId wifiId) {
        super(wifiId);
    }

    /**
     * Accepts any WifiId, but writing later casts the id to Wifi5GHzId.
     */
    public Wifi5GHz(WifiId wifiId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(wifiId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter2 writer) throws PayloadItem, IOException {
        new Wifi5GHzAdapter().writeWifi(writer, this);
    }

    @Override
    public String toString() {
        return "Wifi5GHz [" +
                "wifiId=" + wifiId +
                ", deviceModel=" + deviceModel +
                ", deviceManufacturer=" + deviceManufacturer +
                ", deviceOs=" + deviceOs +
                "]";
    }

    public static class Wifi5GHzAdapter extends JsonTypeAdapter {

        private Wifi5GHzId wifiId = null;
        private Quantity.QuantityAdapter baseBuilder = new Quantity.QuantityAdapter();

        public Wifi5GHz build() throws JsonException {

            return new Wifi5GHz(wifiId, baseBuilder.getDeviceModel(), baseBuilder.getDeviceManufacturer(), baseBuilder.getDeviceOs());
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel model) throws PayloadItem, IOException {

            writeWifi(writer, (Wifi5GHz) model);
        }

        public void writeWifi(JsonWriter2 writer, Wifi5GHz wifi) throws IOException, PayloadItem {

            writer.writeObjectFieldStart("wifiId");

            // The cast means the quantity must hold a Wifi5GHzId when it is written.
            new Wifi5GHzId.Wifi5GHzIdAdapter().write(writer, (Wifi5GHzId) wifi.wifiId);

            writer.endField();

            baseBuilder.write(writer, wifi);
        }

        @Override
        public boolean readField(String fieldName, JsonReader2 reader) throws RequestException, IOException, JsonException,
                ServiceException {

            if ("wifiId".equals(fieldName)) {
                wifiId = (Wifi5GHzId) new Wifi5GHzId.Wifi5GHzIdAdapter().readObject(reader);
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
        public JsonTypeAdapter<Wifi5GHz> newAdapter() {
            // A fresh adapter, so read state from a previous object does not carry over.
            return new Wifi5GHzAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
