/*
 * Parses text as a Boolean through ValueParser, passing the boxed java.lang.Boolean class as the
 * target.
 */
package com.sellaren.ips.internal.obfuscated

public object StringToBoolean18 : Transform<String, Boolean> {
    override operator fun invoke(it: String): Boolean {
        return ValueParser.parse(it, Boolean::class.javaObjectType)
    }
}
