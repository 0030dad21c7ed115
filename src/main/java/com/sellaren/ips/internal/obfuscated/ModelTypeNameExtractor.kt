package com.sellaren.ips.internal.obfuscated

/**
 * Extracts the parsing name from [RadioLikelihoodModelsType].
 */
object ModelTypeNameExtractor : (RadioLikelihoodModelsType) -> String {
    /**
     * Delegates to parsingName(), so the returned text depends entirely on that member of the
     * type.
     */
    override fun invoke(value: RadioLikelihoodModelsType): String = value.parsingName()
}
