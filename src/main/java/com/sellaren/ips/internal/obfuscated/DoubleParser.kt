package com.sellaren.ips.internal.obfuscated

/**
 * Parses double from String.
 */
object DoubleParser : (String) -> Double {
    override fun invoke(value: String): Double = value.toDouble()
}
