/*
 * Converts a string to a nullable Int via ValueParser, passing the boxed java.lang.Integer class.
 */
package com.sellaren.ips.internal.obfuscated

object IntegerConverterT : (String) -> Int? {
    override fun invoke(value: String): Int? = ValueParser.parse(value, Int::class.javaObjectType)
}
