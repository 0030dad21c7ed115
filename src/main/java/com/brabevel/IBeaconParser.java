/*
 * Extracts iBeacon fields and several fixed-offset fields from a raw scan record into a map keyed
 * by string constants. It first finds the four-byte iBeacon prefix within the first six offsets,
 * then reads UUID, major, minor and measured power relative to it. The remaining fields come from
 * a 32-byte window that starts at absolute offset 30. Any failed layout check returns null and
 * discards what was gathered.
 */
package com.brabevel;

import com.brabevel.core.nativecore.wrappers.Plog;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class IBeaconParser {

    public static Map<String, Object> parse(byte[] scanData) {
        Map<String, Object> ibeaconData = new HashMap<>();

        int startByte = 0;
        // Only start offsets 0 to 5 are tried, and the whole prefix must fit inside the array.
        boolean found = false;

        //Look for 4c000215 in the byte stream
        for (startByte = 0; startByte <= 5 && startByte + 3 < scanData.length; startByte++) {
            if ((int) (scanData[startByte] & 0xff) == 0x4c && //Manufacturer
                    (int) (scanData[startByte + 1] & 0xff) == 0x00 &&
                    (int) (scanData[startByte + 2] & 0xff) == 0x02 && //iBeacon type
                    (int) (scanData[startByte + 3] & 0xff) == 0x15) //iBeacon payload length
            {
                found = true;
                break;
            }
        }
        if (!found) {
            return null;
        }

        // Major and minor end at startByte + 23, so the record needs at least startByte + 24
        // bytes. It also needs at least 30 bytes, because the later window starts at offset 30.
        if (scanData.length < startByte + 24 || scanData.length < 30) {
            Plog.w("Packet layout does not match expected layout. Will skip scan for this beacon");
            return null;
        }

        // major: bytes [20-21]
        // minor: bytes [22-23]
        // Skip over the UUID so you can extract the major and minor.
        short majorId = (short) (((scanData[startByte + 20] & 0xff) << 8) | (scanData[startByte + 21] & 0xff));
        // Major above and minor here are big-endian pairs cast to short: bytes 0x01 0x02 give 258,
        // and values from 0x8000 up wrap negative, so 0xFF 0xFF gives -1.
        short minorId = (short) (((scanData[startByte + 22] & 0xff) << 8) | (scanData[startByte + 23] & 0xff));

        // grab uuid
        byte[] uuid = new byte[16];
        System.arraycopy(scanData, startByte + 4, uuid, 0, 16);
        String hexUuid = toHex(uuid);
        StringBuilder uuidStringBuilder = new StringBuilder();
        uuidStringBuilder.append(hexUuid.substring(0, 8));
        uuidStringBuilder.append("-");
        uuidStringBuilder.append(hexUuid.substring(8, 12));
        uuidStringBuilder.append("-");
        uuidStringBuilder.append(hexUuid.substring(12, 16));
        uuidStringBuilder.append("-");
        uuidStringBuilder.append(hexUuid.substring(16, 20));
        uuidStringBuilder.append("-");
        uuidStringBuilder.append(hexUuid.substring(20, 32));
        // Sixteen bytes become 32 hex digits, grouped 8-4-4-4-12 and upper-cased.
        String uuidString = uuidStringBuilder.toString().toUpperCase();

        ibeaconData.put("kPTRMajorKey", majorId);
        ibeaconData.put("kPTRMinorKey", minorId);
        ibeaconData.put("kPTRUuidKey", uuidString);

        // grab measuredPower
        if (scanData.length > startByte + 24) {
            // Read as a signed byte, so 0xC8 becomes -56.
            int measuredPower = scanData[startByte + 24];
            ibeaconData.put("kMeasuredPower", measuredPower);
        } else {
            Plog.w("Can't extract the measured power value for beacon");
        }

        // the length byte of the first entry determines where the advertisement sequence number sits
        byte[] manufacturerData = Arrays.copyOfRange(scanData, 30, 62);

        // copyOfRange pads the window above with zero bytes when the record is shorter than 62, so
        // the window always holds 32 bytes.
        int lengthByteIndex = 0;

        int entry0 = manufacturerData[lengthByteIndex];
        // The first window byte, read signed, plus three locates the sequence byte. A value of 5
        // gives index 8, while a value of -4 gives -1 and the packet is rejected.
        int advEntryLengthByteIndex = entry0 + 1 + 2 + lengthByteIndex;

        if (advEntryLengthByteIndex < 0 || advEntryLengthByteIndex >= manufacturerData.length) {
            Plog.w("Packet layout does not match expected layout. Will skip scan for this beacon");
            return null;
        }

        byte advSequenceNumber = manufacturerData[advEntryLengthByteIndex];

        // device id
        byte[] deviceIdentifierBytes = Arrays.copyOfRange(manufacturerData, 21, 29);
        // Window bytes 21 to 28 (record bytes 51 to 58) split into four for the name, two for the
        // firmware revision and one for battery status; the eighth is not used.
        byte[] uniqueNameBytes = Arrays.copyOfRange(deviceIdentifierBytes, 0, 4);
        byte[] firmwareRevisionBytes = Arrays.copyOfRange(deviceIdentifierBytes, 4, 6);
        byte[] batteryStatusBytes = Arrays.copyOfRange(deviceIdentifierBytes, 6, 7);

        String uniqueName = new String(uniqueNameBytes, Charset.forName("utf-8"));
        String firmwareRevision = new String(firmwareRevisionBytes, Charset.forName("utf-8"));
        String batteryStatus = new String(batteryStatusBytes, Charset.forName("utf-8"));
        // The sequence byte is stored as signed decimal text under the kPTRTxPowerKey entry.
        String advSequenceNumberString = Integer.toString(advSequenceNumber);

        ibeaconData.put("kPTRUniqueNameKey", uniqueName);
        ibeaconData.put("kPTRFirmwareKey", firmwareRevision);
        ibeaconData.put("kPTRBatteryKey", batteryStatus);
        ibeaconData.put("kPTRTxPowerKey", advSequenceNumberString);

        return ibeaconData;
    }

    private static final char[] HEX_DIGITS = new char[]{
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f',};

    /**
     * Writes two lower-case digits per byte, high nibble first, so 0xAB becomes ab.
     */
    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }
}
