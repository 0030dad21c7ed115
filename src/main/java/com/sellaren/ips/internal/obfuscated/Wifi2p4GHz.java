/*
 * Wi-Fi measurement on the 2.4 GHz band, whose id and equality come from WifiBase. Its nested
 * adapter writes the id as a "wifiId" object field followed by the base device fields. When
 * reading, it sends "wifiId" to the id adapter and every other field to the Quantity adapter, and
 * build then creates the object.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class Wifi2p4GHz extends WifiBase {

    /**
     * Leaves the device fields at the Quantity defaults.
     */
    public Wifi2p4GHz(Wifi2p4GHzId wifiId) {
        super(wifiId);
    }

    public Wifi2p4GHz(Wifi2p4GHzId wifiId, String deviceModel, String deviceManufacturer, DeviceOs deviceOs) {
        super(wifiId, deviceModel, deviceManufacturer, deviceOs);
    }

    @Override
    public void write(JsonWriter2 writer) throws PayloadItem, IOException {
        new Wifi2p4GHzAdapter().writeWifi(writer, this);
    }

    @Override
    public String toString() {
        return "Wifi2p4GHz [" +
                "wifiId=" + wifiId +
                ", deviceModel=" + deviceModel +
                ", deviceManufacturer=" + deviceManufacturer +
                ", deviceOs=" + deviceOs +
                "]";
    }

    public static class Wifi2p4GHzAdapter extends JsonTypeAdapter {

        private Wifi2p4GHzId wifiId = null;
        private Quantity.QuantityAdapter baseBuilder = new Quantity.QuantityAdapter();

        public Wifi2p4GHz build() throws JsonException {

            return new Wifi2p4GHz(wifiId, baseBuilder.getDeviceModel(), baseBuilder.getDeviceManufacturer(), baseBuilder.getDeviceOs());
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel model) throws PayloadItem, IOException {

            writeWifi(writer, (Wifi2p4GHz) model);
        }

        public void writeWifi(JsonWriter2 writer, Wifi2p4GHz wifi) throws IOException, PayloadItem {

            writer.writeObjectFieldStart("wifiId");

            // The stored id is cast to Wifi2p4GHzId, so the quantity must hold that id type.
            new Wifi2p4GHzId.Wifi2p4GHzIdAdapter().write(writer, (Wifi2p4GHzId) wifi.wifiId);

            writer.endField();

            baseBuilder.write(writer, wifi);
        }

        @Override
        public boolean readField(String fieldName, JsonReader2 reader) throws RequestException, IOException, JsonException,
                ServiceException {

            if ("wifiId".equals(fieldName)) {
                wifiId = (Wifi2p4GHzId) new Wifi2p4GHzId.Wifi2p4GHzIdAdapter().readObject(reader);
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
        public JsonTypeAdapter<Wifi2p4GHz> newAdapter() {
            // A fresh adapter, so read state from a previous object does not carry over.
            return new Wifi2p4GHzAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
