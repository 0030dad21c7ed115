/*
 * Parses BLE service data into SellarenMessageData. isValid checks for a length of 18 or 23 bytes,
 * the AD type byte 0x16, and bytes 1-2 against emptyKey. parse then reads byte 3 as an encryption
 * flag and byte 4 as the device mode code. It passes the bytes from index 5 on either straight to
 * SellarenMessageDataParser or through the decrypter first.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SellarenServiceDataParser {

    public static final ServiceUuid emptyKey = new ServiceUuid(new byte[]{});

    private final SellarenMessageDataParser messageDataParser = new SellarenMessageDataParser();
    private final SellarenMessageDataDecrypter decrypter;

    public SellarenServiceDataParser() {
        this(new HashMap<Integer, SensorKey>());
    }

    public SellarenServiceDataParser(Map<Integer, SensorKey> keyMap) {
        this.decrypter = new SellarenMessageDataDecrypter(keyMap);
    }

    public static boolean isValid(byte[] serviceData) {
        if (serviceData.length != 18 && serviceData.length != 23) {
            return false;
        }
        if (serviceData[0] != 0x16) {
            return false;
        }
        if (!ByteUtils.regionEquals(serviceData, 1, emptyKey.getBytes(), 0, 2)) {
            return false;
        }
        return true;
    }

    public SellarenMessageData parse(byte[] serviceData) {
        if (!isValid(serviceData)) {
            return null;
        }
        byte[] data;
        // Unknown mode codes become UNDEFINED instead of failing the parse.
        SellarenDeviceMode deviceMode = SellarenDeviceMode.fromCode(serviceData[4]);
        Integer keyId = null;
        // Flag 0x01 needs the 23-byte form, whose 18 trailing bytes match the decrypter's required
        // size. Flag 0x00 needs the 18-byte form, whose 13 trailing bytes the message parser
        // accepts, and any other flag returns null.
        if (serviceData[3] == 0x01) {
            byte[] encrypted = Arrays.copyOfRange(serviceData, 5, serviceData.length);
            try {
                keyId = decrypter.getKeyId(encrypted);
                data = decrypter.decrypt(encrypted);
            } catch (JsonException e) {
                return null;
            }
        } else if (serviceData[3] == 0x00) {
            data = Arrays.copyOfRange(serviceData, 5, serviceData.length);
        } else {
            return null;
        }
        return messageDataParser.parse(data, deviceMode, keyId);
    }
}
