/*
 * Parses text as a Boolean by calling ValueParser with java.lang.Boolean as the requested class.
 */
package com.sellaren.ips.internal.obfuscated

public object StringToBoolean22 : Transform<String, Boolean> {
    override operator fun invoke(it: String): Boolean {
        return ValueParser.parse(it, Boolean::class.javaObjectType)
    }
}
