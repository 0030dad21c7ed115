package com.sellaren.ips.internal.obfuscated

object DoubleParserB : (String) -> Double {
    /**
     * Throws NumberFormatException instead of returning null on malformed input.
     */
    override fun invoke(value: String): Double = value.toDouble()
}
