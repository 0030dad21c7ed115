package com.sellaren.ips.internal.obfuscated

/**
 * Parses Double from a String and passes it with 80.0 to [LikelihoodStepCriterion.gaussianLogLikelihood].
 */
object Scaled80DoubleParserB : (String) -> Double {
    /**
     * Behaves identically to Scaled80DoubleParserA: same call, same fixed 80.0 argument.
     */
    override fun invoke(value: String): Double =
        LikelihoodStepCriterion.gaussianLogLikelihood(value.toDouble(), 80.0)
}
