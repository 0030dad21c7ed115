/*
 * Turns a null field value into a MissingFieldException named after the property, such as "x field
 * is missing"; a non-null value passes without effect.
 */
package com.sellaren.ips.internal.obfuscated

import kotlin.reflect.KProperty0

/**
 * Checks in a record adapter's validate that a field was read, naming the field when it was not.
 */
object FieldValidator {
    fun checkFieldPresent(value: Any?, property: KProperty0<*>) {
        if (value == null) {
            throw MissingFieldException("${property.name} field is missing")
        }
    }
}
