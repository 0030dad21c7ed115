package com.sellaren.ips.internal.obfuscated

/**
 * Parses Double from a String and passes it with 80.0 to [LikelihoodStepCriterion.gaussianLogLikelihood].
 */
object Scaled80DoubleParserA : (String) -> Double {
    /**
     * The parsed value is passed with 80.0 as the second argument; malformed text throws first.
     */
    override fun invoke(value: String): Double =
        LikelihoodStepCriterion.gaussianLogLikelihood(value.toDouble(), 80.0)
}
