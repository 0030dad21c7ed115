/*
 * Runs a radio update in two steps that share state. update translates the scan and either
 * rebuilds the whole particle set from it (mag-free mode) or reweights the existing particles. It
 * then stores the translated scan and the resulting state. A later reinit reuses that stored scan
 * to resample the current set, unless the stored state is a reinit. reinit then clears both
 * fields, so it does nothing unless update has run since the previous reinit.
 */
package com.sellaren.ips.internal.obfuscated;

public class DeferredParticleUpdater extends RadioParticleUpdater implements RadioUpdateHandler {
    /**
     * Passed as the last argument of particleSetBuilder.resample in reinit.
     */
    private static double minMovement = 0.05;
    /**
     * Set in computeUpdate and kept until reinit, so reinit sees the last scan handled by update.
     */
    private CategorizedRadioScanForNegInfo pendingScan;
    private RadioUpdateState pendingResult;

    public DeferredParticleUpdater(ParticleFilter particleSet, ParticleSetBuilder particleSetBuilder, RadioLinkReader radioNetworkMap,
            RadioLikelihoodModifier radioImpactComputer, RejectionFilter rejectionFilter, NavSettings settings) {
        super(particleSet, particleSetBuilder, radioNetworkMap, radioImpactComputer, rejectionFilter, settings);
        this.pendingScan = null;
        this.pendingResult = null;
    }

    /**
     * In mag-free mode the result is always GLOBAL_REINIT. Otherwise the result is one of the
     * no-update states or STANDARD_UPDATE.
     */
    private RadioUpdateState computeUpdate(PositioningResult positioningResult) {
        this.pendingScan = this.scanTranslator.translate(positioningResult);

        if (this.settings.isMagFreeEnabled()) {
            // Builds a fresh particle set from the scan alone, weighs it relative to that scan and
            // swaps it in, so the previous particles are discarded.
            final ParticleFilter particleSet = this.buildParticleSet(this.pendingScan);
            final LikelihoodCalculator likelihoodCalculator = this.measurementLikelihoodCalculator;
            final UpdateEvaluation evaluation = likelihoodCalculator.evaluateRelative(this.pendingScan, particleSet.getParticles(), 1);
            this.replaceParticles(evaluation, particleSet.getParticles());
            return RadioUpdateState.GLOBAL_REINIT;
        } else {
            // The time step is installed as the state listener before the scan is checked, so it
            // is set even when the scan is empty or has too few radios.
            final RadioTimeDiff timeDiff = this.buildTimeStep(positioningResult);
            this.particleSet.setStateListener(timeDiff);
            // An empty scan is checked before hasEnoughRadios, so it reports NO_RADIO rather than
            // FEW_RADIO.
            if (this.pendingScan.isEmpty()) {
                return RadioUpdateState.NO_UPDATE_NO_RADIO;
            } else if (!this.hasEnoughRadios) {
                return RadioUpdateState.NO_UPDATE_FEW_RADIO;
            } else {
                final UpdateEvaluation evaluation = this.measurementLikelihoodCalculator.evaluateWithoutRelative(this.pendingScan, this.particleSet.getParticles(), 1.0);
                // Weights are applied and the health counter goes up only for a standard update.
                // Any other evaluation leaves the weights alone and lowers the counter.
                if (evaluation.isStandardUpdate()) {
                    this.particleSet.setWeights(evaluation.getWeights());
                    this.particleSet.clear();
                    this.healthStateMonitor.increment();
                    return RadioUpdateState.STANDARD_UPDATE;
                } else {
                    this.healthStateMonitor.decrement();
                    return RadioUpdateState.NO_UPDATE;
                }
            }
        }
    }

    @Override
    public RadioUpdateResult update(PositioningResult positioningResult, LocationState locationState) {
        final RadioUpdateState updateState = this.computeUpdate(positioningResult);
        // The state is stored for reinit to test. The returned result always carries true as its
        // second argument.
        this.pendingResult = updateState;
        return new RadioUpdateResult(updateState, true);
    }

    @Override
    public void reinit(LocationState startLoc) {
        // Needs pendingResult set whenever pendingScan is set, which update guarantees. A new set
        // is built from the scan and weighed. It is then resampled against the current set,
        // keeping the current particle count.
        if (this.pendingScan != null && !this.pendingResult.isReinit()) {
            ParticleFilter particleSet = this.buildParticleSet(this.pendingScan);
            UpdateEvaluation evaluation = this.measurementLikelihoodCalculator.evaluateWithoutRelative(this.pendingScan, particleSet.getParticles(), 1.0);
            this.particleSet.copyFrom(this.particleSetBuilder.resample(this.particleSet, particleSet.getParticles(), evaluation.getWeights(), this.particleSet.getParticleCount(), minMovement));
        }

        // Clearing both fields means a second reinit without a new update skips the resampling.
        this.pendingScan = null;
        this.pendingResult = null;
    }
}
