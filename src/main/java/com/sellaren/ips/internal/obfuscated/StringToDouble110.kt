/*
 * Converts text to a Double by calling ValueParser with the boxed java.lang.Double class as the
 * target.
 */
package com.sellaren.ips.internal.obfuscated

public object StringToDouble110 : Transform<String, Double> {
    override operator fun invoke(it: String): Double {
        return ValueParser.parse(it, Double::class.javaObjectType)
    }
}
