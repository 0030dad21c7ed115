/*
 * Base for Wi-Fi identities keyed by BSSID. The constructor rejects malformed BSSIDs and caches
 * the hash, and equality, hash, id string and sort key all come from the BSSID text. create
 * chooses the 2.4 GHz or 5 GHz subclass from a channel frequency. readBssid pulls the bssid value
 * out of a JSON object and skips the other fields.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Locale;

public abstract class WifiId extends BeaconIdentity {

    protected final String bssid;
    public final BeaconType type;
    /**
     * Computed once in the constructor, since bssid is final.
     */
    private final int hash;

    public WifiId(String bssid, BeaconType type) throws JsonException {
        // A null bssid throws NullPointerException from String.matches rather than JsonException.
        if ( !isValid( bssid ) ) {
            throw new JsonException( "Cannot create WifiId, invalid bssid " + bssid );
        }
        this.bssid = bssid;
        this.type = type;
        this.hash = computeHash();
    }

    public static WifiId withFrequency(final WifiId wifiId, final int frequencyMhz) {
        // Returns null when the frequency is outside both bands or the BSSID is invalid.
        return create( wifiId.bssid, frequencyMhz );
    }

    public static WifiId create(final String bssid, final int frequencyMhz) {
        // convert bssid to raw bssid string
        String bssidString = bssid.replaceAll( ":", "" ).toLowerCase( Locale.US );
        // 2400 to 2499 MHz selects 2.4 GHz and 4901 to 5999 MHz selects 5 GHz. For example, 2412
        // gives a Wifi2p4GHzId, 5180 gives a Wifi5GHzId, and 4900 or 6000 give null.
        if ( frequencyMhz < 2400 || frequencyMhz >= 2500 ) {
            if ( frequencyMhz <= 4900 || frequencyMhz >= 6000 ) {
                return null;    // unknown type
            } else {
                return Wifi5GHzId.tryCreate( bssidString );
            }
        } else {
            return Wifi2p4GHzId.tryCreate( bssidString );
        }
    }

    public static String readBssid(JsonReader2 jp) throws RequestException, IOException, JsonParseException2 {
        String bssid = null;

        // The reader must already be on the object's START_OBJECT token.
        if ( jp.getCurrentToken() != JsonToken.START_OBJECT ) {
            throw new JsonParseException2( "Malformed json: START_OBJECT expected." );
        }
        while ( jp.nextToken() != JsonToken.END_OBJECT ) {
            String fieldName = jp.getCurrentName();
            // Moves from the field name to its value before reading or skipping that value.
            jp.nextToken();

            if ( fieldName.equals( "bssid" ) ) {
                bssid = jp.getText();
            } else {
                if ( jp.getCurrentToken() == null ) {
                    throw new JsonParseException2( "Malformed json: current token is null" );
                }
                jp.skipChildren();
            }
        }
        // Null when the object had no bssid field.
        return bssid;
    }

    public static boolean isValid(String bssid) {
        return isColonSeparated( bssid ) || isPlainHex( bssid );
    }

    private int computeHash() {
        return bssid.hashCode();
    }

    public static boolean isColonSeparated(String bssid) {
        // Six hex pairs separated by ':' or '-', which may be mixed, as in aa:bb-cc:dd-ee:ff.
        return bssid.matches( "^([0-9a-fA-F]{2}[:-]){5}([0-9a-fA-F]{2})$" );
    }

    public static boolean isPlainHex(String bssid) {
        // matches requires the whole string to fit, so the pattern accepts exactly 12 hex digits.
        return bssid.matches( "[0-9a-fA-F]{12}" );
    }

    public void write(JsonWriter2 jg) throws PayloadItem, IOException {
        jg.writeStringField( "bssid", bssid );
    }

    /**
     * Two WifiIds are equal if they have the same bssid.
     */
    @Override
    public boolean equals(Object beaconIdentity) {
        if ( this == beaconIdentity ) {
            return true;
        }
        if ( !(beaconIdentity instanceof WifiId) ) {
            return false;
        }
        WifiId wifiId = (WifiId) beaconIdentity;

        // The comparison is case-sensitive, so AABBCCDDEEFF and aabbccddeeff differ. create
        // lowercases before constructing.
        return bssid.equals( wifiId.bssid );
    }

    @Override
    public String getIdString() {
        return bssid;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    protected String getSortKey() {
        // The ~~ prefix places Wi-Fi keys after any key that begins with a character lower than
        // '~' in string order.
        return "~~" + bssid;
    }


    @Override
    public String toString() {
        // When debugMode is set, the superclass text is used instead.
        if ( debugMode ) {
            return super.toString();
        }

        return "WifiId [bssid=" + bssid + "]";
    }
}
