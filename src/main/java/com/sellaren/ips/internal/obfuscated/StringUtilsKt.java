/*
 * Static wrappers that delegate to Kotlin's StringsKt; both equality helpers compare according to
 * their ignoreCase argument.
 */
package com.sellaren.ips.internal.obfuscated;

import kotlin.text.StringsKt;

/** Kotlin's string functions (kotlin.text.StringsKt) under the names this SDK calls. */
final class StringUtilsKt {
    private StringUtilsKt() {
    }

    static boolean equals(String first, String second, boolean ignoreCase) { return StringsKt.equals(first, second, ignoreCase); }
    static boolean equalsIgnoreCase(String first, String second, boolean ignoreCase) { return StringsKt.equals(first, second, ignoreCase); }
    /**
     * With no chars, whitespace is trimmed as Kotlin defines it; otherwise only the given
     * characters are stripped from both ends.
     */
    static String trim(String text, char... chars) { return chars.length == 0 ? StringsKt.trim((CharSequence) text).toString() : StringsKt.trim(text, chars); }
}
