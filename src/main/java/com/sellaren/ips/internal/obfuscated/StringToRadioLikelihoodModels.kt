/*
 * Converts text to a RadioLikelihoodModelsTypeIos by delegating to that type's own parse function.
 */
package com.sellaren.ips.internal.obfuscated

internal object StringToRadioLikelihoodModels : Transform<String, RadioLikelihoodModelsTypeIos> {
    override operator fun invoke(it: String): RadioLikelihoodModelsTypeIos {
        return RadioLikelihoodModelsTypeIos.parse(it)
    }
}
