/*
 * Turns a possibly null string into a lower-case run of letters and digits, so names that differ
 * only by accents, case, spaces or punctuation compare equal.
 */
package com.brabevel

import java.text.Normalizer
import java.util.Locale

/**
 * Makes names comparable: lower case, accents removed, only letters and digits kept.
 */
object StringNormalizer {

    @JvmStatic
    fun normalize(text: String?): String {
        if (text == null) return ""
        val decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
        // NFD splits é into e plus a combining accent, which is not a letter, so "Café 2" becomes
        // "cafe2". Locale.ENGLISH keeps the lower-casing the same on every device.
        return decomposed.lowercase(Locale.ENGLISH).filter { it.isLetterOrDigit() }
    }
}
