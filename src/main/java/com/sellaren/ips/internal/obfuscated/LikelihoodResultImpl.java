/*
 * Holds one weight per particle and a likelihood computed once, at construction, by the step
 * criterion's averageLevel over the weights, offset and size. Each classification query hands that
 * cached value, or the scan, to the criterion. Results combine by element-wise multiplication into
 * a new object that keeps the receiver's criterion and size and adds the offsets.
 */
package com.sellaren.ips.internal.obfuscated;

public class LikelihoodResultImpl implements UpdateEvaluation {
    private final double[] weights;

    private final double likelihood;

    /**
     * Returned by getParticleCount; LikelihoodCalculator stores the measured channel count here.
     */
    private final int offset;

    private final int size;

    private final RadioSignalFilter model;

    public LikelihoodResultImpl(int length, int offset, int size, RadioSignalFilter model) {
        this(ArrayFilters.ones(length), offset, size, model);
    }

    public LikelihoodResultImpl(double[] weights, int offset, int size, RadioSignalFilter model) {
        this.weights = weights;
        this.offset = offset;
        this.size = size;
        this.model = model;
        this.likelihood = model.averageLevel(weights, offset, size);
    }

    @Override
    public double getLikelihood() {
        return this.likelihood;
    }

    @Override
    public UpdateEvaluation combineWith(UpdateEvaluation other) {
        // Example: weights [0.5, 2] and [0.4, 1] with offsets 3 and 2 give [0.2, 2] with offset 5.
        // The other result's criterion and size are dropped.
        if (other.getWeights().length == this.weights.length) {
            double[] w = new double[this.weights.length];
            for (int i = 0; i < this.weights.length; i++) {
                w[i] = this.weights[i] * other.getWeights()[i];
            }

            return new LikelihoodResultImpl(w, this.offset + other.getParticleCount(), this.size, this.model);
        }

        throw new IllegalArgumentException("Incompatible lengths");
    }

    @Override
    public boolean isInformativeFor(CategorizedRadioScan measuredItemGroups) {
        return this.model.isValidLevelFor(this.likelihood, measuredItemGroups);
    }

    @Override
    public boolean hasValidPosition() {
        return this.model.isBelowLevel(this.likelihood);
    }

    @Override
    public boolean hasValidPositionFor(CategorizedRadioScan measuredItemGroups) {
        return this.model.isValidFor(measuredItemGroups);
    }

    @Override
    public boolean isStandardUpdate() {
        return this.model.isValidLevel(this.likelihood);
    }

    @Override
    public boolean isLocalReinit() {
        return this.model.isWithinRange(this.likelihood);
    }

    @Override
    public boolean isFloorReinit() {
        return this.model.isStrongLevel(this.likelihood);
    }

    @Override
    public boolean isGlobalReinit() {
        return this.model.isWeakLevel(this.likelihood);
    }

    @Override
    public double[] getWeights() {
        // Returns the stored array itself, so writing into it changes the weights but not the
        // cached likelihood.
        return this.weights;
    }

    @Override
    public int getParticleCount() {
        return this.offset;
    }

    @Override
    public String toString() {
        return "LikelihoodResultImpl{w=" + java.util.Arrays.toString(this.weights) + "}";
    }
}
