/*
 * Converts text to a StepUpdaterMethodIos by delegating to that type's own parse function.
 */
package com.sellaren.ips.internal.obfuscated

internal object StringToStepUpdaterMethod : Transform<String, StepUpdaterMethodIos> {
    override operator fun invoke(it: String): StepUpdaterMethodIos {
        return StepUpdaterMethodIos.parse(it)
    }
}
