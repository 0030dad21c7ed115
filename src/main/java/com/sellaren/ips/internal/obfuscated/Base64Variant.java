package com.sellaren.ips.internal.obfuscated;

/**
 * Predefined Base64 encodings.
 */
public final class Base64Variant {

    /**
     * Standard alphabet with '=' padding; lines break at 76 characters.
     */
    public final static Base64Encoding MIME = new Base64Encoding("MIME", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", true,
            '=', 76);
    /**
     * Same as MIME, but a line length of Integer.MAX_VALUE means no line breaks in practice.
     */
    public final static Base64Encoding MIME_NO_LINEFEEDS = new Base64Encoding(MIME, "MIME-NO-LINEFEEDS",
            Integer.MAX_VALUE);
    // PEM/base64 is like MIME but with 64-character lines.
    public final static Base64Encoding PEM = new Base64Encoding(MIME, "PEM", true, '=', 64);
    public final static Base64Encoding MODIFIED_FOR_URL;
    static {
        // URL-safe alphabet: '+' becomes '-' and '/' becomes '_', without padding.
        StringBuilder sb = new StringBuilder("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        // Swaps '+' and '/' in place, so every other alphabet position stays the same as in MIME.
        sb.setCharAt(sb.indexOf("+"), '-');
        sb.setCharAt(sb.indexOf("/"), '_');
        // No padding, so the padding character (char) 0 is never used.
        MODIFIED_FOR_URL = new Base64Encoding("MODIFIED-FOR-URL", sb.toString(), false, (char) 0, Integer.MAX_VALUE);
    }

    /**
     * @return Default MIME variant (which does not add linefeeds to output, nor expect them to exist in input).
     */
    public static Base64Encoding getDefault() {
        return MIME_NO_LINEFEEDS;
    }
}
