/*
 * Parses a string with Kotlin's toInt, which throws NumberFormatException on non-integer or
 * out-of-range text.
 */
package com.sellaren.ips.internal.obfuscated

private object ParseInteger : Transform<String, Int> {
    override operator fun invoke(it: String): Int {
        return it.toInt()
    }
}
