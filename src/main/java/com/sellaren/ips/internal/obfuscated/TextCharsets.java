/*
 * Holds two charset constants for text encoding, both bound to the same UTF-8 instance, so either
 * one gives identical bytes.
 */
package com.sellaren.ips.internal.obfuscated;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

/** The charsets CustomerIdKt names: both are Kotlin's Charsets.UTF_8. */
public final class TextCharsets {
    public static final Charset PRIMARY = Charsets.UTF_8;
    public static final Charset SECONDARY = Charsets.UTF_8;

    private TextCharsets() {
    }
}
