/*
 * Converts a string to a nullable Double via ValueParser, passing the boxed java.lang.Double
 * class.
 */
package com.sellaren.ips.internal.obfuscated

object DoubleConverterN : (String) -> Double? {
    override fun invoke(value: String): Double? = ValueParser.parse(value, Double::class.javaObjectType)
}
