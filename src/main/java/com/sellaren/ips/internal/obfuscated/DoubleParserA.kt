package com.sellaren.ips.internal.obfuscated

object DoubleParserA : (String) -> Double {
    /**
     * Throws NumberFormatException instead of returning null on malformed input.
     */
    override fun invoke(value: String): Double = value.toDouble()
}
