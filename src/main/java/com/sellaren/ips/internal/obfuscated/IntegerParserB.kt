/*
 * Parses a string with toInt, throwing NumberFormatException on malformed or out-of-range text.
 */
package com.sellaren.ips.internal.obfuscated

object IntegerParserB : (String) -> Int {
    override fun invoke(value: String): Int = value.toInt()
}
