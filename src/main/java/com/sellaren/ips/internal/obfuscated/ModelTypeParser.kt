package com.sellaren.ips.internal.obfuscated

/**
 * Parses a [RadioLikelihoodModelsType] from a [String].
 */
object ModelTypeParser : (String) -> RadioLikelihoodModelsType {
    /**
     * Delegates to RadioLikelihoodModelsType.parse; unknown names are handled there, not here.
     */
    override fun invoke(value: String): RadioLikelihoodModelsType =
        RadioLikelihoodModelsType.parse(value)
}
