/*
 * Likelihood model for particles that carry a linear radio bias: a two-element line state with a
 * 2x2 covariance. evaluate first runs a Kalman update of the particle's line using only bins that
 * both histograms have above settings.relativeThreshold. It then scores the residual of the full
 * histograms under the updated line through the supplied LikelihoodFunction. The model keeps no
 * state of its own; begin, prepare and reset do nothing, and every update is written back into the
 * particle.
 */
package com.sellaren.ips.internal.obfuscated

class RadioBiasRaoBlackwellizedModel(private val settings: BiasParameters)
    : RadioBiasModel {

    companion object {
        private const val TAG = "RadioBiasModelRaoBlackwellizedLineResidual"

        private fun squareOf(value: Double): Double {
            return value * value;
        }

        // One row (level offset relative to -100, 1.0) per expected level.
        private fun buildPointMatrix(expectedHisto: DoubleArray): Matrix2 {
            val data = ArrayList<DoubleArray>()
            for(index in expectedHisto.indices) {
                val row = doubleArrayOf(expectedHisto[index] - -100, 1.0)
                data.add(row)
            }
            val derivative = data.toTypedArray()
            return Matrix2(derivative);
        }
    }

    private fun checkLineParticle(particle: HasPosition) {
        // Any other HasPosition is rejected with IllegalArgumentException before the cast below.
        if ((particle is ParticleWithPositionAndBiasLineModel)) {
            return
        } else {
            throw IllegalArgumentException("In $TAG: ParticleWithPositionAndBiasLineModel is expected.")
        }
    }

    override fun begin() {}

    override fun prepare(particleCount: Int) {}

    override fun evaluate(
        particle: HasPosition,
        computer: LikelihoodFunction,
        expectedLevels: DoubleArray,
        levels: DoubleArray,
        threshold: Double,
        scale: Double,
        dropBad: Boolean
    ): Double {

        checkLineParticle(particle)
        val linearParticle = (particle as ParticleWithPositionAndBiasLineModel)

        // This mutates lineState and lineCov before the residual reads them. The residual uses the
        // caller's threshold and the full histograms, whereas the update uses
        // settings.relativeThreshold and only shared bins.
        updateWithLevels(
                linearParticle,
                expectedLevels,
                levels)

        // Compute residual with the updated parameters
        val residual = RelativeBiasModel.FUNCTIONS.residualLevelsWithComputers(
                linearParticle.lineState[0, 0],
                linearParticle.lineState[1, 0],
                expectedLevels,
                levels,
                threshold )

        // scale is passed unchanged to the likelihood function.
        return computer.likelihood(residual, scale)
    }

    fun updateWithLevels(particle: ParticleWithPositionAndBiasLineModel,
                         expectedLevels0 : DoubleArray,
                         levels0 : DoubleArray) {
        // take indices of only "high enough" bins
        val useIndicesExpected = HistogramUtils.indicesAbove(expectedLevels0, settings.relativeThreshold)
        val useIndices = HistogramUtils.indicesAbove(levels0, settings.relativeThreshold)

        // A bin is used only if it clears the threshold in both histograms; for example, expected
        // {2,3,5} and measured {3,5,7} leave {3,5}.
        useIndicesExpected.retainAll(useIndices)

        // -- these are the histograms with only "relevant" bins kept.
        val expectedLevels = HistogramUtils.valuesAt(expectedLevels0, useIndicesExpected)
        // Both histograms are read at the same index list, so entries stay paired bin for bin.
        val levels = HistogramUtils.valuesAt(levels0, useIndicesExpected)

        if (expectedLevels.isEmpty()) { // Nothing to do for empty histogram.
            return
        }

        // Extract current best-guess of state, and its covariance
        val state = particle.lineState
        val piror = particle.lineCov

        // Prepare other inputs to the Kalman filter.
        val RK = Matrix2.diagonal(doubleArrayOf(squareOf(settings.biasNoise),
                                            squareOf(settings.biasLimit)) )
        // The squared likelihoodFloor acts as the measurement variance of every bin.
        val LFloorEps = squareOf(settings.likelihoodFloor)

        val P = piror.add(RK)
        val A = buildPointMatrix(expectedLevels)
        val AT = A.transpose();
        // Gain in information form, (P^-1 + A^T A / r)^-1 A^T / r with r = LFloorEps. This equals
        // P A^T (A P A^T + r I)^-1 but inverts only 2x2 matrices, whatever the bin count.
        val PAT = P.inverse()
                .add(AT.multiply(A).scale(1.0 / LFloorEps))
                .inverse()
                .multiply(A.transpose())
                .scale(1.0 / LFloorEps)

        // The residual is taken at the prior state, before the gain is applied.
        val residual = RelativeBiasModel.FUNCTIONS.residualLevelsWithComputers(
                state[0, 0].toDouble(),
                state[1, 0].toDouble(),
                expectedLevels,
                levels,
                settings.relativeThreshold )


        val resVec = Matrix2.column(residual)

        // Kalman update of the line state and its covariance.
        val newState = state.add(PAT.multiply(resVec))
        // Covariance update (I - K A) P, which uses the noise-inflated P rather than the raw
        // prior.
        val newCov = Matrix2.identity().subtract(PAT.multiply(A)).multiply(P)

        // Written back to the particle, so a later evaluate on the same particle starts from this
        // posterior.
        particle.lineState = newState
        particle.lineCov = newCov
    }

    override fun reset() {
        // No state.
    }

    override fun toString(): String {
        return "RadioBiasModelRaoBlackwellizedLineResidual{" +
                "}"
    }
}
