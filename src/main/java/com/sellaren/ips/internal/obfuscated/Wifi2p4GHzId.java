/*
 * Wi-Fi identity for the 2.4 GHz band. Construction validates the BSSID through WifiId and fixes
 * the type to BeaconType.WIFI_2p4GHz. tryCreate offers an alternative to the throwing constructor
 * that returns null on an invalid BSSID. The nested adapter reads a single bssid field and builds
 * through Wifi2p4GHzIdCache, so parsed ids with the same BSSID share one instance while that
 * instance is still referenced.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class Wifi2p4GHzId extends WifiId {
    public Wifi2p4GHzId(String bssid) throws JsonException {
        super( bssid, BeaconType.WIFI_2p4GHz );
    }

    /**
     * Returns null instead of throwing when the BSSID fails WifiId.isValid.
     */
    public static Wifi2p4GHzId tryCreate(String bssid) {
        try {
            return new Wifi2p4GHzId(bssid);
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
        return "Wifi2p4GHzId [bssid=" + bssid + "]";
    }

    public static class Wifi2p4GHzIdAdapter extends JsonTypeAdapter {
        private String bssid = null;

        public Wifi2p4GHzId build() throws JsonException {
            // Throws JsonException for an invalid BSSID. Call validate first so that a missing
            // bssid is reported as MissingFieldException.
            return Wifi2p4GHzIdCache.intern( new Wifi2p4GHzId( bssid ) );
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            write( jg, (Wifi2p4GHzId) obj );
        }

        public void write(JsonWriter2 jg, Wifi2p4GHzId obj) throws PayloadItem, IOException {
            jg.writeStringField("bssid", obj.bssid);
        }

        @Override
        public boolean readField(String namefield, JsonReader2 jp) throws RequestException, IOException, JsonException {
            if ("bssid".equals(namefield)) {
                // Any other field name returns false and is left to the caller.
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
        public JsonTypeAdapter<Wifi2p4GHzId> newAdapter() {
            return new Wifi2p4GHzIdAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }

}
