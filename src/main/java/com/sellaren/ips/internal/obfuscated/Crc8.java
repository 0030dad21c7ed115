/*
 * Computes an 8-bit CRC over the first length bytes of data. It shifts left one bit at a time and
 * XORs in polynomial whenever the top bit was set.
 */
package com.sellaren.ips.internal.obfuscated;

public class Crc8 {
    public static byte crc8(byte[] data, int length, int polynomial) {
        int crc = 0x00;

        for (int index = 0; index < length; index++) {
            byte extracted = data[index];
            crc = crc ^ (extracted);
            for (int bit = 0; bit < 8; bit++) {
                boolean keepMost = (crc & 0x80) != 0;
                crc <<= 1;
                if (keepMost) {
                    crc ^= polynomial;
                }
            }
            // Masking clears bits that the shifts and the sign-extended byte push above bit 7, so
            // crc stays within eight bits.
            crc &= 0xFF;
        }

        return (byte)(crc & 0xFF);
    }
}
