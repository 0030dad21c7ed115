/*
 * Parses text as an Int through ValueParser, requesting the boxed java.lang.Integer class.
 */
package com.sellaren.ips.internal.obfuscated

public object StringToInteger52 : Transform<String, Int> {
    override operator fun invoke(it: String): Int {
        return ValueParser.parse(it, Int::class.javaObjectType)
    }
}
