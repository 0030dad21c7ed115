/*
 * Builds lookup tables indexed by character or byte value, once, in static initializers. The
 * tables serve escaping output strings, classifying UTF-8 lead bytes, checking field-name
 * characters, skipping white space and comments, and reading hex digits. Initializer order
 * matters: later tables copy from ASCII_ESCAPE_CODES, UTF8_CHAR_LENGTHS and FIELD_NAME_CODES, so
 * the textual order of the static blocks must keep each source before the blocks that read it.
 * appendEscaped and hexValue read the tables directly, and the getters expose the rest.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.coroutines.Continuation;

import java.util.Arrays;

/**
 * Constant lookup tables used when reading and writing JSON.
 */
public final class JsonEscapeTables {
    // Hex digits used when writing escapes
    static private final char[] HEX_DIGITS;

    static {
        // HEX_BYTES holds the same sixteen digits as ASCII bytes; it is assigned here, before its
        // declaration further down, which Java allows for a plain assignment.
        final char[] chars = "0123456789ABCDEF".toCharArray();
        HEX_DIGITS = chars;

        final int length = chars.length;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; ++i) {
            bytes[i] = (byte) HEX_DIGITS[i];
        }
        HEX_BYTES = bytes;
    }

    static private final byte[] HEX_BYTES;

    /**
     * Non-zero for characters that need escaping inside strings
     */
    static private final int[] ASCII_ESCAPE_CODES;

    static {
        // Has 256 entries so that any byte value 0-255 indexes the table directly; control
        // characters get -1, the quote and backslash get 1, and all other characters stay 0.
        int[] asciiEscapeCodes = new int[256];
        // control characters 0-31
        for (int i = 0; i < 32; i++) {
            asciiEscapeCodes[i] = -1;
        }
        asciiEscapeCodes['"'] = 1; // " <- quote
        asciiEscapeCodes['\\'] = 1; // \ <- backslash
        ASCII_ESCAPE_CODES = asciiEscapeCodes;
    }

    static private final int[] UTF8_CHAR_LENGTHS;

    /**
     * The escape codes above, plus the length of a UTF-8 sequence for each lead byte from 128 up
     */
    static {
        final int length = ASCII_ESCAPE_CODES.length;
        int[] utf8CharLengths = new int[length];

        // Entries 0-127 repeat ASCII_ESCAPE_CODES; entries 128-255 are overwritten below with
        // UTF-8 sequence lengths.
        System.arraycopy(ASCII_ESCAPE_CODES, 0, utf8CharLengths, 0, length);

        // Worked examples: 0xC3 masked with 0xE0 is 0xC0, giving 2; 0xE2 masked with 0xF0 is 0xE0,
        // giving 3. Continuation bytes 0x80-0xBF and bytes from 0xF8 up match no pattern and get
        // -1.
        for (int i = 128; i < 256; ++i) {
            int utf8CharLength;
            if ((i & 0xE0) == 0xC0) { // 2-byte UTF-8 sequence
                utf8CharLength = 2;
            } else if ((i & 0xF0) == 0xE0) { // 3-byte UTF-8 sequence
                utf8CharLength = 3;
            } else if ((i & 0xF8) == 0xF0) { // 4-byte UTF-8 sequence
                utf8CharLength = 4;
            } else {
                utf8CharLength = -1;
            }

            utf8CharLengths[i] = utf8CharLength;
        }

        UTF8_CHAR_LENGTHS = utf8CharLengths;
    }

    static private final int[] FIELD_NAME_CODES;

    /**
     * Zero for characters allowed in field names, -1 otherwise
     */
    static {
        int[] fieldNameCodes = new int[256];

        Arrays.fill(fieldNameCodes, -1);
        // The loop starts at 33, so space and every control character below it stay -1; among
        // printable ASCII, isJavaIdentifierPart admits letters, digits, '_' and '$'.
        for (int i = 33; i < 256; ++i) {
            if (Character.isJavaIdentifierPart((char) i)) {
                fieldNameCodes[i] = 0;
            }
        }
        // further allowed characters
        fieldNameCodes['@'] = 0;
        fieldNameCodes['#'] = 0;
        fieldNameCodes['*'] = 0;
        fieldNameCodes['-'] = 0;
        fieldNameCodes['+'] = 0;

        FIELD_NAME_CODES = fieldNameCodes;
    }

    static private final int[] FIELD_NAME_CODES_ASCII;

    /**
     * A copy of the field name codes
     */
    static {
        int[] fieldNameCodesAscii = new int[256];

        java.lang.System.arraycopy(FIELD_NAME_CODES, 0, fieldNameCodesAscii, 0, 256);
        // empty range, leaves the copy unchanged
        Arrays.fill(fieldNameCodesAscii, 128, 128, 0);

        FIELD_NAME_CODES_ASCII = fieldNameCodesAscii;
    }

    static private final int[] WHITESPACE_CODES;

    /**
     * Codes used when skipping white-space
     */
    static {
        int[] whitespaceCodes = new int[256];

        // Bytes 128-255 keep their UTF-8 sequence lengths. Bytes 0-31 become -1, except tab, which
        // is reset to 0, and newline and carriage return, which map to their own character codes,
        // as does '*'. Space and the other printable ASCII characters stay 0.
        java.lang.System.arraycopy(UTF8_CHAR_LENGTHS, 128, whitespaceCodes, 128, 128);
        // control characters 0-31
        Arrays.fill(whitespaceCodes, 0, 32, -1);

        whitespaceCodes['\t'] = 0;
        whitespaceCodes['\n'] = '\n';
        whitespaceCodes['\r'] = '\r';
        whitespaceCodes['*'] = '*';

        WHITESPACE_CODES = whitespaceCodes;
    }

    static private final int[] COMMENT_WHITESPACE_CODES;
    
    /**
     * Codes used when skipping white-space and comments
     */
    static {
        int[] commentWhitespaceCodes = new int[256];
        // Same layout as WHITESPACE_CODES, but space and tab are 1, and '/' and '#' map to their
        // own codes alongside newline and carriage return.
        System.arraycopy(UTF8_CHAR_LENGTHS, 128, commentWhitespaceCodes, 128, 128);

        // control characters 0-31
        Arrays.fill(commentWhitespaceCodes, 0, 32, -1);

        commentWhitespaceCodes[' '] = 1;
        commentWhitespaceCodes['\t'] = 1;
        commentWhitespaceCodes['\n'] = '\n';
        commentWhitespaceCodes['\r'] = '\r';
        commentWhitespaceCodes['/'] = '/';
        commentWhitespaceCodes['#'] = '#';

        COMMENT_WHITESPACE_CODES = commentWhitespaceCodes;
    }

    static private final int[] ESCAPE_CHAR_CODES;

    /**
     * Escape characters for output: -1 means a \\u00XX escape, other non-zero values the escape letter
     */
    static {
        // Has only 128 entries; appendEscaped copies every character from 128 up unchanged without
        // indexing this table.
        int[] escapeCharCodes = new int[128];

        for (int i = 0; i < 32; i++) {
            escapeCharCodes[i] = -1;
        }

        escapeCharCodes['"'] = '"';
        escapeCharCodes['\\'] = '\\';
        escapeCharCodes['\b'] = 'b';
        escapeCharCodes['\t'] = 't';
        escapeCharCodes['\f'] = 'f';
        escapeCharCodes['\n'] = 'n';
        escapeCharCodes['\r'] = 'r';

        ESCAPE_CHAR_CODES = escapeCharCodes;
    }

    static private final int[] HEX_VALUES;

    /**
     * Value of each hex digit character, -1 for other characters
     */
    static {
        int[] hexValues = new int[128];
        Arrays.fill(hexValues, -1);

        // Example: 'b' sits at index 98 and holds 11, while 'G' keeps -1.
        for (int i = 0; i < 10; i++) {
            hexValues[i + '0'] = i;
        }

        for (int i = 0; i < 6; i++) {
            hexValues[i + 'a'] = (i + 10);
            hexValues[i + 'A'] = (i + 10);
        }

        HEX_VALUES = hexValues;
    }

    static public int hexValue(int c) {
        // Values above 127 are caught before the lookup because the table has only 128 entries.
        return (c > 127) ? -1 : HEX_VALUES[c];
    }

    public static void appendEscaped(StringBuilder out, String s) {
        final int[] escMap = ESCAPE_CHAR_CODES;
        int startMap = escMap.length;

        for (int i = 0, len = s.length(); i < len; ++i) {
            char c = s.charAt(i);
            if (c >= startMap || escMap[c] == 0) {
                out.append(c);
                continue;
            }

            out.append('\\');
            int escCode = escMap[c];
            if (escCode < 0) { // control chars
                // \\u00xx
                out.append('u');
                out.append('0');
                out.append('0');
                int value = c;
                out.append(HEX_DIGITS[value >> 4]);
                // The low digit is placed in c so that the shared append below writes it, just as
                // it writes the escape letter in the other branch.
                c = HEX_DIGITS[value & 0xF];
            } else {
                c = (char) escCode;
            }

            out.append(c);
        }
    }

    // Static getters

    public static int[] getAsciiEscapeCodes() {
        // The int[] getters return the shared tables themselves, so a caller that writes into one
        // changes it for every user; the hex getters return copies.
        return ASCII_ESCAPE_CODES;
    }

    public static int[] getUtf8CharLengths() {
        return UTF8_CHAR_LENGTHS;
    }

    public static int[] getFieldNameCodes() {
        return FIELD_NAME_CODES;
    }

    public static int[] getFieldNameCodesAscii() {
        return FIELD_NAME_CODES_ASCII;
    }

    public static int[] getWhitespaceCodes() {
        return WHITESPACE_CODES;
    }

    public static int[] getEscapeCharCodes() {
        return ESCAPE_CHAR_CODES;
    }

    public static char[] getHexDigits() {
        return HEX_DIGITS.clone();
    }

    public static byte[] getHexBytes() {
        return HEX_BYTES.clone();
    }
}
