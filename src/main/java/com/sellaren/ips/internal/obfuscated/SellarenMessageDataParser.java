/*
 * Decodes a 10- or 13-byte plain payload into SellarenMessageData. It returns null for any other
 * length, for an unknown transmit power code and for any exception during decoding.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class SellarenMessageDataParser {

    public SellarenMessageData parse(byte[] raw, SellarenDeviceMode deviceMode, Integer encryptionKeyId) {
        if (raw.length != 10 && raw.length != 13) {
            return null;
        }
        try {
            SellarenBeaconId identifier = new SellarenBeaconId(
                    Arrays.copyOfRange(raw, 0, 5));
            double voltage = SellarenVoltageAndTemperatureAdField.parseVoltage(
                    Arrays.copyOfRange(raw, 5, 7));
            // Temperature is read as a signed byte, so 0xF6 gives -10.0; byte 8 is a device type
            // that is stored as the firmware version.
            double temperature = raw[7];
            byte deviceType = raw[8];
            // The code is masked to 0..255, so UNDEFINED (-1) is never matched; codes above 12
            // fall back to it and the frame is rejected.
            SellarenTxPower txPower = SellarenTxPower.fromCode(0xFF & (int) raw[9]);
            if (txPower.equals(SellarenTxPower.UNDEFINED)) return null;

            double updatedAdvInterval;
            BeaconSettings beaconSettings;
            if (raw.length >= 13) {
                beaconSettings = BeaconSettings.fromFlags(raw[10], deviceType);
                // For device type 7 or higher, bytes 11-12 read little-endian and times 0.000625
                // give seconds: 0x40 0x06 is 1600, giving 1.0 s. Device types are signed, so those
                // at 0x80 and above get -1.
                updatedAdvInterval = deviceType >= 7 ? ByteUtils.bytesToIntLittleEndian(
                        Arrays.copyOfRange(raw, 11, 13)) * VoltageScale.voltageScale : -1;
            } else {
                beaconSettings = new BeaconSettings();
                updatedAdvInterval = -1;
            }
            // A key id means the payload came through decryption; marking rotating id enabled also
            // satisfies the constructor's key-id check.
            StatusState rotatingIdStatus = encryptionKeyId != null ?
                    StatusState.ENABLED : StatusState.DISABLED;

            return new SellarenMessageData(identifier, voltage, temperature,
                    deviceType, txPower, deviceMode, beaconSettings, rotatingIdStatus,
                    encryptionKeyId, updatedAdvInterval);
        }
        catch (Exception e) {
            return null;
        }
    }
}
