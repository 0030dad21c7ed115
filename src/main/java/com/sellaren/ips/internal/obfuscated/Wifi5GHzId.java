/*
 * Wi-Fi identity for the 5 GHz band. The BSSID is validated by WifiId and the type is fixed to
 * BeaconType.WIFI_5GHz. tryCreate returns null instead of throwing on a bad BSSID. The nested
 * adapter reads one bssid field and builds through Wifi5GHzIdCache, so ids read separately with
 * the same BSSID resolve to one shared instance while it remains reachable.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class Wifi5GHzId extends WifiId {
    public Wifi5GHzId(String bssid) throws JsonException {
        super( bssid, BeaconType.WIFI_5GHz );
    }

    /**
     * Returns null for a BSSID that is neither colon-separated nor plain hex.
     */
    public static Wifi5GHzId tryCreate(String bssid) {
        try {
            return new Wifi5GHzId(bssid);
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
        return "Wifi5GHzId [bssid=" + bssid + "]";
    }

    public static class Wifi5GHzIdAdapter extends JsonTypeAdapter {
        private String bssid = null;

        public Wifi5GHzId build() throws JsonException {
            // Throws JsonException for an invalid BSSID. validate should run first so that a
            // missing bssid is reported as MissingFieldException.
            return Wifi5GHzIdCache.intern( new Wifi5GHzId( bssid ) );
        }

        @Override
        public void writeValue(JsonWriter2 jg, JsonModel obj) throws PayloadItem, IOException {
            write( jg, (Wifi5GHzId) obj );
        }

        public void write(JsonWriter2 jg, Wifi5GHzId obj) throws PayloadItem, IOException {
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
        public JsonTypeAdapter<Wifi5GHzId> newAdapter() {
            return new Wifi5GHzIdAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
