/*
 * Converts a StepUpdaterMethodIos to text by returning the string from its parsingName method.
 */
package com.sellaren.ips.internal.obfuscated

internal object StepUpdaterMethodToString : Transform<StepUpdaterMethodIos, String> {
    override operator fun invoke(it: StepUpdaterMethodIos): String {
        return it.parsingName()
    }
}
