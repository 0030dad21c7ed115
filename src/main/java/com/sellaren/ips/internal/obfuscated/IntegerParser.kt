package com.sellaren.ips.internal.obfuscated

/**
 * Parses Int from String.
 */
object IntegerParser : (String) -> Int {
    /**
     * toInt throws NumberFormatException on blank, fractional or out-of-range input.
     */
    override fun invoke(value: String): Int = value.toInt()
}
