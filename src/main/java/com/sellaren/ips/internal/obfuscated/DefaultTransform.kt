/*
 * Stateless singleton that turns a value into its toString text; null becomes the text null.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * Writes a setting value as its text; the settings' parsers read that text back.
 */
object DefaultTransform : Transform<Any?, String> {
    override fun invoke(value: Any?): String = value.toString()
}
