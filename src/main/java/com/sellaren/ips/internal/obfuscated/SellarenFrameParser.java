/*
 * Turns a raw advertising field that passes CompleteLocalNameAdField.isCompleteLocalName into
 * SellarenMessageData. isValid gates on the total length and on which mode marker follows the
 * first byte. parse drops that first byte, picks the device mode from the marker and
 * Base64-decodes the rest. When the alternate activated marker was found, it decrypts the bytes
 * through the SellarenMessageDataDecrypter built from the key map, then hands them to
 * SellarenMessageDataParser. Any failure along the way yields null rather than an exception.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Parsing of the Sellaren frame.
 */
public class SellarenFrameParser {

    private final SellarenMessageDataParser messageDataParser = new SellarenMessageDataParser();
    private final SellarenMessageDataDecrypter decrypter;

    private final static byte[] activatedModeMarker = "".getBytes();
    private final static byte[] deliveryModeMarker = "".getBytes();
    private final static byte[] startupTestMarker = "".getBytes();
    private final static byte[] activatedModeAltMarker = "".getBytes();
    /**
     * Frame lengths are the Base64 length of a 10-, 13- or 18-byte payload plus four bytes; 10 and
     * 13 are the plain sizes SellarenMessageDataParser accepts, and 18 is the size
     * SellarenMessageDataDecrypter requires.
     */
    private final static int shortLength = ByteUtils.base64EncodedLength(10) + 4;
    private final static int midLength = ByteUtils.base64EncodedLength(13) + 4;
    private final static int longLength = ByteUtils.base64EncodedLength(18) + 4;

    /**
     * With an empty key map, any frame that needs decryption fails the key lookup, so parse
     * returns null for it.
     */
    public SellarenFrameParser() {
        this(new HashMap<Integer, SensorKey>());
    }

    public SellarenFrameParser(Map<Integer, SensorKey> keyMap) {
        this.decrypter = new SellarenMessageDataDecrypter(keyMap);
    }

    /**
     * A short or mid frame must carry one of the three plain markers at offset 1; only a long
     * frame may carry the alternate activated marker.
     */
    public static boolean isValid(byte[] frame) {
        return CompleteLocalNameAdField.isCompleteLocalName(frame)
                && (hasValidShortFrame(frame) || hasValidLongFrame(frame));
    }

    private static boolean hasValidLongFrame(byte[] frame) {
        return hasLongLength(frame)
                && matchesAltActivatedMarker(frame, 1);
    }

    private static boolean hasValidShortFrame(byte[] frame) {
        return hasShortOrMidLength(frame)
                && hasKnownMarkerAt1(frame);
    }

    private static boolean hasShortOrMidLength(byte[] frame) {
        return frame.length == shortLength
                || frame.length == midLength;
    }

    private static boolean hasLongLength(byte[] frame) {
        return frame.length == longLength;
    }

    private static boolean hasKnownMarkerAt1(byte[] frame) {
        return matchesActivatedMarker(frame, 1)
                || matchesDeliveryMarker(frame, 1)
                || matchesStartupTestMarker(frame, 1);
    }

    private static boolean matchesActivatedMarker(byte[] frame, int startAt) {
        return ByteUtils.regionEquals(frame, startAt, activatedModeMarker, 0, activatedModeMarker.length);
    }

    private static boolean matchesDeliveryMarker(byte[] frame, int startAt) {
        return ByteUtils.regionEquals(frame, startAt, deliveryModeMarker, 0, deliveryModeMarker.length);
    }

    private static boolean matchesStartupTestMarker(byte[] frame, int startAt) {
        return ByteUtils.regionEquals(frame, startAt, startupTestMarker, 0, startupTestMarker.length);
    }

    private static boolean matchesAltActivatedMarker(byte[] frame, int startAt) {
        return ByteUtils.regionEquals(frame, startAt, activatedModeAltMarker, 0, activatedModeAltMarker.length);
    }

    public SellarenMessageData parse(byte[] rawFrame) {
        if (!isValid(rawFrame)) {
            return null;
        }

        byte[] sDataWithHeader = Arrays.copyOfRange(rawFrame, 1, rawFrame.length);
        boolean encrypted = false;
        int cutOffIndex = 0;
        SellarenDeviceMode deviceMode = null;

        // Markers are tested in this order on every valid frame, so a long frame that also matches
        // one of the first three markers is taken as unencrypted.
        if (matchesActivatedMarker(sDataWithHeader, 0)) {
            cutOffIndex = activatedModeMarker.length;
            deviceMode = SellarenDeviceMode.ACTIVATED_MODE;
        } else if (matchesDeliveryMarker(sDataWithHeader, 0)) {
            cutOffIndex = deliveryModeMarker.length;
            deviceMode = SellarenDeviceMode.DELIVERY_MODE;
        } else if (matchesStartupTestMarker(sDataWithHeader, 0)) {
            cutOffIndex = startupTestMarker.length;
            deviceMode = SellarenDeviceMode.STARTUP_TEST_MODE;
        } else if (matchesAltActivatedMarker(sDataWithHeader, 0)) {
            cutOffIndex = activatedModeAltMarker.length;
            deviceMode = SellarenDeviceMode.ACTIVATED_MODE;
            encrypted = true;
        } else {
            return null;
        }

        byte[] sData;
        try {
            // Malformed Base64 surfaces as IllegalArgumentException from android.util.Base64 and
            // becomes a null result.
            sData = android.util.Base64.decode(Arrays.copyOfRange(sDataWithHeader, cutOffIndex, sDataWithHeader.length), android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }

        Integer keyId = null;
        if (encrypted) {
            try {
                // The key id is read from the still-encrypted bytes before decrypt replaces sData,
                // so it can be recorded on the result; a missing key, a bad checksum or a wrong
                // length all end in null.
                keyId = decrypter.getKeyId(sData);
                sData = decrypter.decrypt(sData);
            } catch (JsonException | IllegalArgumentException e) {
                return null;
            }
        }

        // keyId stays null for plain frames, and the message parser maps that to a disabled
        // rotating id.
        return messageDataParser.parse(sData, deviceMode, keyId);
    }
}
