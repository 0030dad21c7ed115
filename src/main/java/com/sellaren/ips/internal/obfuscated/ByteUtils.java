package com.sellaren.ips.internal.obfuscated;

public class ByteUtils {

    protected final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Accepts 0 to 4 bytes. An empty array gives 0, and four bytes with the top bit set come out
     * negative after the cast.
     */
    public static int bytesToIntBigEndian(byte[] bytes) {
        if (bytes.length > 4) {
            throw new IllegalArgumentException("Byte value exceeds length of int!");
        }
        return (int) bytesToLongBigEndian(bytes);
    }

    public static int bytesToIntLittleEndian(byte[] bytes) {
        if (bytes.length > 4) {
            throw new IllegalArgumentException("Byte value exceeds length of int!");
        }
        return (int) bytesToLongLittleEndian(bytes);
    }

    /**
     * Maps a signed byte to 0..255; for example, (byte)0xF0 becomes 240.
     */
    public static int unsignedByte(byte b) {
        return b & 0xFF;
    }

    /**
     *
     * Decodes a fixed point big endian number, assumes unsigned (no sign bit)
     *
     * @param integerBits Number of integer bits
     * @param fractionBits Number of fraction bits
     * @param value the raw fixed point value to decode
     * @return Returns the fixed point number as a double
     */
    public static double decodeFixedPoint(int integerBits, int fractionBits, long value) {
        // Example: with integerBits=4, fractionBits=4 and value=0x38, the integer part is 3 and
        // the fraction is 8/16, giving 3.5. The masks are cast to int, so the bit counts must stay
        // small enough for 2^n-1 to fit in an int.
        long integerValue = ((value  >> fractionBits) & ((int)(Math.pow(2, integerBits) - 1)));
        long fractionValue = (value & ((int)(Math.pow(2, fractionBits) - 1)));
        return (double)integerValue + (double)fractionValue / Math.pow(2, fractionBits);
    }

    /**
     *
     * Decodes a fixed point big endian number, assumes unsigned (no sign bit)
     *
     * @param integerBits Number of integer bits
     * @param fractionBits Number of fraction bits
     * @param bytes The bytes to parse as an unsigned fixed point number
     * @return Returns the fixed point number as a double
     */
    public static double decodeFixedPointBytes(int integerBits, int fractionBits, byte[] bytes) {
        return decodeFixedPoint(integerBits, fractionBits, bytesToLongBigEndian(bytes));
    }

    /**
     * The length is padded to whole 4-character groups; for example, 1 byte gives 4 and 4 bytes
     * give 8.
     */
    public static int base64EncodedLength(int inputByteSize) {
        return (inputByteSize + 2) / 3 * 4;
    }

    public static long bytesToLongLittleEndian(byte[] bytes) {
        if (bytes.length > 8) {
            throw new IllegalArgumentException("Byte value exceeds length of long!");
        }

        long value = 0;
        for (int i = 0; i < bytes.length; i++) {
            // The first byte is the least significant; for example, {0x01,0x02} gives 0x0201.
            value += ((long)(bytes[i] & 0xFF)) << (8 * i);
        }
        return value;
    }

    public static long bytesToLongBigEndian(byte[] bytes) {
        if (bytes.length > 8) {
            throw new IllegalArgumentException("Byte value exceeds length of long!");
        }
        long value = 0;
        for (int i = 0; i < bytes.length; i++) {
            // The last byte is the least significant; for example, {0x01,0x02} gives 0x0102.
            int revIndex = bytes.length - i - 1;
            long revVal = (long)(bytes[revIndex] & 0xFF);
            value += revVal << (8 * i);
        }
        return value;
    }


    /**
     * Keeps the low `bytes` bytes of x, most significant first; for example, x=0x0102 with bytes=2
     * gives {0x01,0x02}.
     */
    public static byte[] longToBytes(long x, int bytes) {
        byte[] result = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            result[bytes - i - 1] = (byte) ((x >> (8 * i) & 0xFF));
        }
        return result;
    }

    public static byte[] hexToBytes(String s) {
        if (s.length() % 2 != 0) {
           throw new IllegalArgumentException("Input string must contain an even number of characters");
        }
        final int len = s.length();
        // An empty string skips the regex check and yields an empty array.
        if (len > 0 && !s.matches("^[0-9a-fA-F]+$")) {
           throw new IllegalArgumentException("Input string can only contain hex characters");
        }
        final byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
           // The high nibble comes from the even character; for example, "a5" gives (byte)0xA5.
           data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                                 + Character.digit(s.charAt(i+1), 16));
        }
      return data;
    }

    /**
     * Concatenates an arbitrary number of byte arrays
     * @param arrays variadic byte arrays
     * @return A byte array containing all the byte arrays in the order of supplied argument.
     */
    public static byte[] concat(byte[]... arrays) {
        int length = 0;
        for (int i = 0; i < arrays.length; i++) {
            length += arrays[i].length;
        }

        byte[] returnArray = new byte[length];
        int pos = 0;
        for (int i = 0; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, returnArray, pos, arrays[i].length);
            pos += arrays[i].length;
        }

        return returnArray;
    }

    /**
     * @param bytes the array of bytes to represent in hex
     * @return converts an array of bytes to hex
     */
    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            char[] hex = byteToHex(bytes[j]);
            hexChars[j * 2] = hex[0];
            hexChars[j * 2 + 1] = hex[1];
        }
        return new String(hexChars);
    }

    public static char[] byteToHex(byte byteValue) {
        int v = byteValue & 0xFF;
        return new char[] {HEX_DIGITS[v >>> 4], HEX_DIGITS[v & 0x0F]};
    }

    public static boolean regionEquals(byte[] array1, int offset1, byte[] array2, int offset2, int length) {
        // Returns false, rather than throwing, when either region runs past its array.
        if (array1.length < (length + offset1) ||
            array2.length < (length + offset2)) return false;
        for(int i = 0; i < length; i++) {
            if (array1[i + offset1] != array2[i + offset2]) return false;
        }
        return true;
    }

    public static String toBase64(byte[] value) {
        return java.util.Base64.getEncoder().encodeToString(value);
    }
}
