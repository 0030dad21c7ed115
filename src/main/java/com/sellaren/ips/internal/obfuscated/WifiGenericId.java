/*
 * Wi-Fi identity whose band is not known, typed BeaconType.WIFI_GENERIC, with the BSSID validated
 * by WifiId. Unlike the 2.4 and 5 GHz ids, its adapter builds a new object on each read without
 * interning. Equal ids parsed separately are therefore distinct objects, though they still compare
 * equal.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class WifiGenericId extends WifiId {
    public WifiGenericId(String bssid) throws JsonException {
        super( bssid, BeaconType.WIFI_GENERIC );
    }

    /**
     * Returns null instead of throwing when the BSSID is malformed.
     */
    public static WifiGenericId tryCreate(String bssid) {
        try {
            return new WifiGenericId(bssid);
        } catch ( JsonException e ) {
            return null;
        }
    }

    @Override
    public BeaconType getType() {
        return type;
    }

    @Override
    public BeaconId asBeaconId() {
        return null;
    }

    @Override
    public SlBeaconName asSlBeaconName() {
        return null;
    }

    @Override
    public String toString() {
        // When debugMode is set, the superclass text is used instead.
        if ( debugMode ) {
            return super.toString();
        }

        return "WifiGenericId [bssid=" + bssid + "]";
    }

    public static class WifiGenericIdAdapter extends JsonTypeAdapter {
        private String bssid = null;

        public WifiGenericId build() throws JsonException {
            // Throws JsonException for an invalid BSSID. validate should run first so that a
            // missing bssid is reported as MissingFieldException.
            return new WifiGenericId( bssid );
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            write( jg, (WifiGenericId) obj );
        }

        public void write(JsonWriter2 jg, WifiGenericId obj) throws PayloadItem, IOException {
            jg.writeStringField("bssid", obj.bssid);
        }

        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws RequestException, IOException, JsonException {
            if ("bssid".equals(namefield)) {
                // Returns false for every name other than bssid.
                bssid = jp.getText();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (bssid == null) {
                throw new MissingFieldException("bssid field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<WifiGenericId> newAdapter() {
            return new WifiGenericIdAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
