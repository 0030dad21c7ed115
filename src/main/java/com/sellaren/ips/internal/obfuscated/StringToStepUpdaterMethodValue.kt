/*
 * Converts text to a StepUpdaterMethodIos through ValueParser, passing that type's Java class as
 * the target.
 */
package com.sellaren.ips.internal.obfuscated

internal object StringToStepUpdaterMethodValue : Transform<String, StepUpdaterMethodIos> {
    override operator fun invoke(it: String): StepUpdaterMethodIos {
        return ValueParser.parse(it, StepUpdaterMethodIos::class.java)
    }
}
