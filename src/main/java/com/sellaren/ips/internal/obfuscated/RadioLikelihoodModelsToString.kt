/*
 * Converts a RadioLikelihoodModelsTypeIos to text by returning the string from its parsingName
 * method.
 */
package com.sellaren.ips.internal.obfuscated

internal object RadioLikelihoodModelsToString : Transform<RadioLikelihoodModelsTypeIos, String> {
    override operator fun invoke(it: RadioLikelihoodModelsTypeIos): String {
        return it.parsingName()
    }
}
