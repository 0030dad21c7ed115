/*
 * Parses text as a Double through ValueParser, with java.lang.Double as the requested target
 * class.
 */
package com.sellaren.ips.internal.obfuscated

public object StringToDouble102 : Transform<String, Double> {
    override operator fun invoke(it: String): Double {
        return ValueParser.parse(it, Double::class.javaObjectType)
    }
}
