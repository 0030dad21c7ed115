/*
 * Converts a string to a nullable Boolean via ValueParser, passing the boxed java.lang.Boolean
 * class.
 */
package com.sellaren.ips.internal.obfuscated

object BooleanConverterS : (String) -> Boolean? {
    override fun invoke(value: String): Boolean? = ValueParser.parse(value, Boolean::class.javaObjectType)
}
