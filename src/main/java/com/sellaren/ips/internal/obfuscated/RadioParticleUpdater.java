/*
 * Runs the radio step of a particle filter shared with its callers. Both update overloads first
 * refuse unusable sources, translate the result into a categorised scan, record hasEnoughRadios
 * and reject scans with too few radios. The one-argument overload then always tries a global
 * rebuild from the scan's radios. The positioned overload advances the filter by the time since
 * the previous scan, weighs it, and on failure walks the reinit cascade. lastTimestamp, the health
 * counter and the likelihood calculator carry state between calls, so calls are expected in time
 * order; an earlier timestamp gives a negative step.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * Applies radio scans to a shared particle filter, either as a standard reweighting or by
 * rebuilding the particle set around radio-map points (local, floor or global reinit).
 */
public class RadioParticleUpdater implements RadioUpdateHandler {

    /**
     * The live filter. Every reinit overwrites it in place through copyFrom, so holders of the
     * same object see the rebuilt particles.
     */
    protected final ParticleFilter particleSet;

    /**
     * Creates candidate sets from map positions, and through createFromGrid resamples weighted
     * candidates to a given particle count.
     */
    protected final ParticleSetBuilder particleSetBuilder;

    /**
     * Supplies candidate positions for every reinit kind, and answers which radio types the map
     * has and whether it is loaded.
     */
    protected final RadioLinkReader radioNetworkMap;

    /**
     * Its weigh result becomes the radio impact passed to evaluateWithoutRelative in the
     * positioned update.
     */
    protected final RadioLikelihoodModifier radioImpactComputer;

    /**
     * Built in the constructor and shared by all evaluations. It is reset before the one-argument
     * evaluation and after floor and global reinits, but not after a local reinit.
     */
    protected final LikelihoodCalculator measurementLikelihoodCalculator;

    /**
     * Sized by the calculator's model count; it turns each positioning result into a categorised
     * scan with kept and rejected radios.
     */
    protected final ScanTranslator scanTranslator;

    /**
     * Incremented by a standard update and decremented by a failed one that did not end in a local
     * reinit. Only replaceParticles resets it; the floor and global reinit paths copy particles
     * directly and leave it as it is.
     */
    protected final HealthStateCounter healthStateMonitor;

    protected final NavSettings settings;

    /**
     * Set from every translated scan before the count check, so it reflects the latest scan even
     * when that scan is rejected.
     */
    protected boolean hasEnoughRadios;

    /**
     * Null until the first positioned update; the positioned update resets it to NaN at entry, so
     * NaN means no likelihood was computed for the latest scan.
     */
    private Double lastLikelihood;

    /**
     * -1 marks "no previous update"; buildTimeStep then yields a zero time step instead of a span
     * measured from time zero.
     */
    private long lastTimestamp = -1;

    public RadioParticleUpdater(
            ParticleFilter particleSet,
            ParticleSetBuilder particleSetBuilder,
            RadioLinkReader radioNetworkMap,
            RadioLikelihoodModifier radioImpactComputer,
            RejectionFilter bleOutlierRejection,
            NavSettings settings) {
        this.particleSet = particleSet;
        this.particleSetBuilder = particleSetBuilder;
        this.radioNetworkMap = radioNetworkMap;
        this.radioImpactComputer = radioImpactComputer;

        this.settings = settings;
        // The likelihood calculator must exist before the scan translator, which is sized by its
        // model count.
        this.measurementLikelihoodCalculator = new LikelihoodCalculator(radioNetworkMap, settings);
        // The outlier rejection is handed only to the translator; this class keeps no reference to
        // it.
        this.scanTranslator =
                new ScanTranslator(
                        radioNetworkMap,
                        bleOutlierRejection,
                        settings,
                        measurementLikelihoodCalculator.getModelCount());
        this.healthStateMonitor = new HealthStateCounter(settings);
        this.hasEnoughRadios = false;
        this.lastLikelihood = null;
    }

    /**
     * Returns null when the scan may be used. A scan counts as having radios if it kept
     * measurements or had any rejected, so a scan whose radios were all rejected reports too few
     * radios rather than no radio.
     */
    private RadioUpdateResult checkRadioCount(CategorizedRadioScanForNegInfo scan) {
        // Reads hasEnoughRadios, so the caller must first assign it from this same scan. Example:
        // a scan with no kept and no rejected radios gives NO_RADIO, while one with two rejected
        // radios and nothing kept gives FEW_RADIO if hasEnoughMeasurements was false.
        if (scan.isEmpty() && scan.getRejectedRadioIds().isEmpty()) {
            return new RadioUpdateResult(RadioUpdateState.NO_UPDATE_NO_RADIO, false);
        } else if (!hasEnoughRadios) {
            return new RadioUpdateResult(RadioUpdateState.NO_UPDATE_FEW_RADIO, false);
        } else {
            return null;
        }
    }

    /**
     * With reinit disabled every evaluation is treated as informative, so rebuilds are never
     * blocked by the informativeness test.
     */
    private boolean isInformative(UpdateEvaluation evaluation, CategorizedRadioScan scan) {
        if (!settings.isReinitEnabled()) {
            return true;
        } else {
            return evaluation.isInformativeFor(scan);
        }
    }

    /**
     * Returns null when the scan's source can be used. WiFi is always refused; BLE and iOS iBeacon
     * are refused only when the map lacks that radio type. A result already marked reliable is
     * reported as having no radio to apply.
     */
    private RadioUpdateResult checkRadioType(PositioningResult positioningResult) {
        // The checks run in this order, so an empty result from a refused source reports
        // RADIO_TYPE_NOT_IN_MAP, not NO_RADIO. Source types not named here go straight to the
        // emptiness check.
        if (positioningResult.getSourceType() == SourceType.WIFI) {
            return new RadioUpdateResult(RadioUpdateState.NO_UPDATE_RADIO_TYPE_NOT_IN_MAP, false);
        } else if (positioningResult.getSourceType() == SourceType.BLE
                && !radioNetworkMap.isDirectional()) {
            return new RadioUpdateResult(RadioUpdateState.NO_UPDATE_RADIO_TYPE_NOT_IN_MAP, false);
        } else if (positioningResult.getSourceType() == SourceType.IBEACON_IOS
                && !radioNetworkMap.hasIbeacon()) {
            return new RadioUpdateResult(RadioUpdateState.NO_UPDATE_RADIO_TYPE_NOT_IN_MAP, false);
        } else if (positioningResult.isEmpty()) {
            return new RadioUpdateResult(RadioUpdateState.NO_UPDATE_NO_RADIO, false);
        } else {
            return null;
        }
    }

    /**
     * Reads particle 0 to detect the particle type, so it assumes a non-empty set whose particles
     * all share that type.
     */
    private void recordDistanceStatistics() {
        // Returns before touching the particles when debug logging is off, so the arrays below are
        // built only while debugging.
        if (!SLDebugLogger.isEnabled()) {
            return;
        }

        final int count = particleSet.getParticleCount();
        // Heading biases are angles, hence the heading-specific weighted mean and variance instead
        // of the plain ones.
        if (particleSet.getParticle(0) instanceof ParticleWithPositionAndHeadingBias) {
            double[] dist1 = new double[count];
            double[] weights = new double[count];
            // Weights are collected alongside the biases, so the mean and the spread count each
            // particle by its filter weight.
            for (int i = 0; i < count; ++i) {
                ParticleWithPositionAndHeadingBias particle = (ParticleWithPositionAndHeadingBias) particleSet.getParticle(i);
                dist1[i] = particle.getHeadingBias();
                weights[i] = particle.getWeight();
            }

            final SLDebugLogger logger = SLDebugLogger.getInstance();
            logger.setParticleWeights(weights);
            logger.setHeadingBias(dist1);
            logger.setHeadingBiasMean(ArrayFilters.circularMean(dist1, weights));
            // The circular mean is computed again here and passed in as the centre for the
            // deviation.
            logger.setHeadingBiasVariance(ArrayFilters.circularDeviation(dist1, weights, ArrayFilters.circularMean(dist1, weights)));
        }
    }

    /**
     * Stores nanoseconds as given. buildTimeStep treats a stored value of zero or below as no
     * previous update.
     */
    private void updateLastTimestamp(PositioningResult positioningResult) {
        this.lastTimestamp = positioningResult.getTimeNanos();
    }

    /**
     * Debug-only statistics; like recordDistanceStatistics it assumes a non-empty, uniformly typed
     * particle set.
     */
    private void recordLikelihoodStatistics() {
        if (!SLDebugLogger.isEnabled()) {
            return;
        }

        final SLDebugLogger logger = SLDebugLogger.getInstance();
        final int count = particleSet.getParticleCount();
        // Only the first particle's type picks the branch, and sets of any other particle type log
        // nothing.
        if (particleSet.getParticle(0) instanceof ParticleWithPositionAndBias) {
            double[] dist1 = new double[count];
            double[] weights = new double[count];
            double[] dist2 = new double[count];
            for (int i = 0; i < count; ++i) {
                ParticleWithPositionAndBias particle = (ParticleWithPositionAndBias) particleSet.getParticle(i);
                dist1[i] = particle.getPrimaryBias();
                weights[i] = particle.getWeight();
                // The secondary bias is stored as a variance; its square root gives a standard
                // deviation so mean and spread are in the same units as the primary bias.
                dist2[i] = Math.sqrt(particle.getSecondaryBias());
            }

            logger.setPrimaryBiasMean(ArrayFilters.weightedMean(dist1, weights));
            logger.setPrimaryBiasVariance(ArrayFilters.weightedVarianceAroundMean(dist1, weights));
            logger.setSecondaryStdDevMean(ArrayFilters.weightedMean(dist2, weights));
            logger.setSecondaryStdDevVariance(ArrayFilters.weightedVarianceAroundMean(dist2, weights));
        } else if (particleSet.getParticle(0) instanceof ParticleWithPositionAndBiasLineModel) {
            Matrix2[] lineStates = new Matrix2[count];
            double[] weights = new double[count];
            Matrix2[] lineCovs = new Matrix2[count];
            for (int i = 0; i < count; ++i) {
                ParticleWithPositionAndBiasLineModel particle = (ParticleWithPositionAndBiasLineModel) particleSet.getParticle(i);
                lineStates[i] = particle.getLineState();
                weights[i] = particle.getWeight();
                lineCovs[i] = particle.getLineCov();
            }

            // Matrix2.combine merges the per-particle line states and covariances, using the
            // particle weights, into one of each for the log.
            logger.setBiasLineState(Matrix2.combine(lineStates, weights));
            logger.setBiasLineCovariance(Matrix2.combine(lineCovs, weights));
        }
    }

    /**
     * Builds a fresh candidate set at map points picked from the scan's radio ids; the live filter
     * is not touched.
     */
    protected ParticleFilter buildParticleSet(CategorizedRadioScan scan) {
        // Candidates come from selectRadioPoints, so relative mode widens the set to links within
        // the relative radius.
        final List<NetPosition> radioLocations = selectRadioPoints(scan);
        return particleSetBuilder.create(radioLocations);
    }

    /**
     * Update with no prior state: every accepted, informative scan globally reinitialises the
     * filter from the scan's radios.
     */
    @Override
    public RadioUpdateResult update(PositioningResult positioningResult) {
        // The source check comes first, so a refused or empty result never reaches the translator
        // and leaves hasEnoughRadios from the previous scan.
        final RadioUpdateResult typeError = checkRadioType(positioningResult);
        if (typeError != null) {
            return typeError;
        }

        final CategorizedRadioScanForNegInfo scan = scanTranslator.translate(positioningResult);
        // Assigned before checkRadioCount, which reads it.
        hasEnoughRadios = scan.hasEnoughMeasurements();
        final RadioUpdateResult countError = checkRadioCount(scan);
        if (countError != null) {
            return countError;
        }

        // A debug entry is opened only for scans that passed both checks.
        final SLDebugLogger debugLogger = SLDebugLogger.getInstance();
        debugLogger.addEntry();
        // This multiplies nanoseconds by a million, while the positioned overload divides by 1e6
        // to get milliseconds; the two overloads log different units.
        debugLogger.setTimestamp(positioningResult.getTimeNanos() / 1_000_000L);
        debugLogger.setHasEnoughRadios(hasEnoughRadios);

        // The candidates are built apart from the live filter, which stays untouched unless the
        // scan proves informative.
        final ParticleFilter particleSet = buildParticleSet((CategorizedRadioScan) scan);

        final LikelihoodCalculator likelihoodCalculator = measurementLikelihoodCalculator;

        // Clears the calculator's accumulated state so this relative evaluation does not depend on
        // earlier scans.
        likelihoodCalculator.reset();

        final UpdateEvaluation evaluation =
                likelihoodCalculator.evaluateRelative(scan, particleSet.getParticles(), 1);
        debugLogger.setInitialLikelihood(evaluation.getLikelihood());
        // An informative scan replaces the live particles and resets the health counter through
        // replaceParticles. An uninformative one changes neither the particles nor lastTimestamp.
        if (isInformative(evaluation, (CategorizedRadioScan) scan)) {
            replaceParticles(evaluation, particleSet.getParticles());
            // The timestamp only advances when particles are replaced, so the next time step spans
            // back to the last reinit.
            updateLastTimestamp(positioningResult);
            return new RadioUpdateResult(
                    RadioUpdateState.GLOBAL_REINIT, evaluation.hasValidPositionFor(scan));
        } else {
            return new RadioUpdateResult(
                    RadioUpdateState.SCAN_NOT_INFORMATIVE_RELATIVE_GRID,
                    evaluation.hasValidPositionFor(scan));
        }
    }

    /**
     * Tries, in order: standard update, local reinit, health check, floor reinit, global reinit;
     * the first that succeeds returns. Each reinit weighs a freshly built candidate set and
     * resamples it into the live filter at its current count.
     */
    @Override
    public RadioUpdateResult update(PositioningResult positioningResult, LocationState startLoc) {

        // Set on every call, so only the type and count rejections leave it NaN. Once the standard
        // evaluation runs, it holds that likelihood. A local reinit or a mag-free rebuild replaces
        // it with the rebuilt set's likelihood; a floor or global reinit does not.
        lastLikelihood = Double.NaN;

        final RadioUpdateResult typeError = checkRadioType(positioningResult);
        if (typeError != null) {
            return typeError;
        }

        // Translation and the count check mirror the one-argument overload, including setting
        // hasEnoughRadios before the check.
        final CategorizedRadioScanForNegInfo scan = scanTranslator.translate(positioningResult);
        hasEnoughRadios = scan.hasEnoughMeasurements();
        final RadioUpdateResult countError = checkRadioCount(scan);
        if (countError != null) {
            return countError;
        }

        final SLDebugLogger debugLogger = SLDebugLogger.getInstance();
        debugLogger.addEntry();
        // Multiplying by 1e-6 and truncating gives whole milliseconds: 2_500_000_000 ns is logged
        // as 2500, the same value the one-argument overload's integer division gives.
        debugLogger.setTimestamp((long) (positioningResult.getTimeNanos() * 1e-6));
        debugLogger.setHasEnoughRadios(hasEnoughRadios);

        // In mag-free mode every scan rebuilds globally with no dead-reckoning step and no
        // informativeness check.
        if (settings.isMagFreeEnabled()) {
            // Unlike the one-argument overload, the calculator is not reset first and
            // lastTimestamp is not advanced, so the next regular update measures its step from the
            // last scan that reached the time step.
            final ParticleFilter particleSet = buildParticleSet((CategorizedRadioScan) scan);
            final LikelihoodCalculator likelihoodCalculator = measurementLikelihoodCalculator;
            final UpdateEvaluation evaluation =
                    likelihoodCalculator.evaluateRelative(scan, particleSet.getParticles(), 1);
            replaceParticles(evaluation, particleSet.getParticles());
            return new RadioUpdateResult(
                    RadioUpdateState.GLOBAL_REINIT, evaluation.hasValidPositionFor(scan));
        }

        // Must run before updateLastTimestamp, which overwrites the previous time this reads.
        // Example: a previous time of 1_000_000_000 ns and a current time of 1_500_000_000 ns give
        // a step of 500_000_000 ns.
        final RadioTimeDiff timeDiff = buildTimeStep(positioningResult);

        final LikelihoodCalculator likelihoodCalculator = measurementLikelihoodCalculator;

        // Recorded before weighing, so the next time step is measured from this scan whatever the
        // outcome.
        updateLastTimestamp(positioningResult);

        // The step must be set before weighing so particles reflect elapsed time when the radio
        // impact and likelihoods are computed.
        particleSet.setStateListener(timeDiff);
        // Weighs the live set after the time step has been set, and the resulting impact value is
        // passed to the standard evaluation below.
        final double radioImpact = radioImpactComputer.weigh(particleSet, radioNetworkMap);

        final UpdateEvaluation evaluation =
                likelihoodCalculator.evaluateWithoutRelative(
                        scan, particleSet.getParticles(), radioImpact);
        lastLikelihood = evaluation.getLikelihood();
        debugLogger.setLikelihood(lastLikelihood);
        // Both statistics helpers read particle 0, so the live set must hold at least one particle
        // while debug logging is on.
        recordLikelihoodStatistics();
        recordDistanceStatistics();

        if (evaluation.isStandardUpdate()) {
            // Only the standard path writes new weights into the live particles instead of
            // replacing them.
            particleSet.setWeights(evaluation.getWeights());
            // Called only after a standard update; the reinit paths replace particles through
            // copyFrom instead.
            particleSet.clear();
            // A success moves the health counter toward healthy; the matching decrement is on the
            // failure path below.
            healthStateMonitor.increment();
            return new RadioUpdateResult(
                    RadioUpdateState.STANDARD_UPDATE, evaluation.hasValidPositionFor(scan));
        } else {
            // Local reinit needs pressure enabled and at least the minimum sample count. It
            // rebuilds around map points near the current particle positions.
            if ((settings.isPressureEnabled() && scan.getSize() >= settings.getMinSamples())) {
                // Local reinit
                final ParticleFilter particleSet = buildDefaultParticleSet();
                // The local particleSet shadows the field here: evaluation2 scores the candidates,
                // and this.particleSet is the live filter that copyFrom overwrites.
                final UpdateEvaluation evaluation2 =
                        likelihoodCalculator.evaluateRelative(scan, particleSet.getParticles(), 1);
                debugLogger.setLocalReinitLikelihood(evaluation2.getLikelihood());
                if (isInformative(evaluation2, (CategorizedRadioScan) scan)) {
                    // If the result is informative but not judged a local reinit, control falls
                    // through to the decrement like any other failure.
                    if (evaluation2.isLocalReinit()) {
                        this.particleSet.copyFrom(
                                particleSetBuilder.createFromGrid(
                                        particleSet.getParticles(),
                                        evaluation2.getWeights(),
                                        this.particleSet.getParticleCount()));
                        // Returns before the decrement, so a local reinit leaves the health
                        // counter unchanged.
                        lastLikelihood = evaluation2.getLikelihood();
                        return new RadioUpdateResult(
                                RadioUpdateState.LOCAL_REINIT, evaluation2.hasValidPositionFor(scan));
                    }
                }
            }

            // Reached on any failed standard update that did not end in a local reinit, so a run
            // of failures drives the health counter toward unhealthy.
            healthStateMonitor.decrement();
        }

        // Unboxed in the check below; this reads the scan-independent validity, unlike
        // hasValidPositionFor elsewhere.
        final Boolean hasValidPosition = evaluation.hasValidPosition();
        // Stops only when both hold: the counter is unhealthy and the standard evaluation found no
        // valid position. Either one alone lets the floor and global attempts run.
        if (!healthStateMonitor.isHealthy() && !hasValidPosition) {
            return new RadioUpdateResult(RadioUpdateState.NO_UPDATE_HEALTHSTATE, false);
        }

        // Floor and global reinit are only attempted with at least the minimum sample count.
        if (scan.getSize() < settings.getMinSamples()) {
            // Example: with a minimum of 3 samples, a scan of size 2 stops here, after the health
            // check.
            return new RadioUpdateResult(RadioUpdateState.NO_UPDATE_FEW_RADIO_REINIT, false);
        }

        // Floor reinit rebuilds around link points of the current positions.
        if (radioNetworkMap.isLoaded() && settings.isDeadReckoningEnabled()) {
            // Floor reinit
            final ParticleFilter particleSet = buildFloorParticleSet();
            // Follows the same pattern as the local reinit. An uninformative or non-floor outcome
            // falls through to the global attempt rather than returning.
            final UpdateEvaluation evaluation2 =
                    likelihoodCalculator.evaluateRelative(
                            scan, particleSet.getParticles(), 1);

            debugLogger.setFloorReinitLikelihood(evaluation2.getLikelihood());
            if (isInformative(evaluation2, (CategorizedRadioScan) scan)) {
                if (evaluation2.isFloorReinit()) {
                    this.particleSet.copyFrom(
                            particleSetBuilder.createFromGrid(
                                    particleSet.getParticles(),
                                    evaluation2.getWeights(),
                                    this.particleSet.getParticleCount()));
                    // Reset after the rebuild so the next evaluation does not carry state from the
                    // particles just replaced.
                    likelihoodCalculator.reset();
                    return new RadioUpdateResult(
                            RadioUpdateState.FLOOR_REINIT, evaluation2.hasValidPositionFor(scan));
                }
            }
        }

        // If the global candidate is informative but not judged a global reinit, control falls
        // through to NO_UPDATE; only an uninformative scan reports
        // SCAN_NOT_INFORMATIVE_RELATIVE_GRID.
        if (settings.isGyroEnabled2()) {
            // Global reinit
            final ParticleFilter particleSet = buildParticleSet((CategorizedRadioScan) scan);
            // The candidates come from the scan's radios alone, not from the current particle
            // positions, which is what makes this attempt global.
            final UpdateEvaluation evaluation2 =
                    likelihoodCalculator.evaluateRelative(
                            scan, particleSet.getParticles(), 1);

            debugLogger.setGlobalReinitLikelihood(evaluation2.getLikelihood());
            if (isInformative(evaluation2, (CategorizedRadioScan) scan)) {
                if (evaluation2.isGlobalReinit()) {
                    this.particleSet.copyFrom(
                            particleSetBuilder.createFromGrid(
                                    particleSet.getParticles(),
                                    evaluation2.getWeights(),
                                    this.particleSet.getParticleCount()));
                    likelihoodCalculator.reset();
                    return new RadioUpdateResult(
                            RadioUpdateState.GLOBAL_REINIT, evaluation2.hasValidPositionFor(scan));
                }
            } else {
                return new RadioUpdateResult(
                        RadioUpdateState.SCAN_NOT_INFORMATIVE_RELATIVE_GRID,
                        evaluation2.hasValidPositionFor(scan));
            }
        }

        // Reached when every enabled reinit declined or was switched off, and no valid position is
        // reported.
        return new RadioUpdateResult(RadioUpdateState.NO_UPDATE, false);
    }

    @Override
    public void reinit(LocationState startLoc) {
    }

    /**
     * Resamples the source particles by the evaluation's weights to the live filter's particle
     * count, then resets the health counter because the state was rebuilt.
     */
    protected void replaceParticles(UpdateEvaluation evaluation, List<? extends Particle> source) {
        particleSet.copyFrom(
                particleSetBuilder.createFromGrid(source, evaluation.getWeights(), particleSet.getParticleCount()));
        // Records the rebuilt set's likelihood, replacing the value the standard evaluation
        // stored.
        lastLikelihood = evaluation.getLikelihood();
        healthStateMonitor.reset();
    }

    @Override
    public boolean hasPendingUpdate() {
        return radioNetworkMap.isDirectional();
    }

    /**
     * Nanoseconds since the last recorded update; zero when none was recorded. A non-monotonic
     * timestamp yields a negative step.
     */
    protected RadioTimeDiff buildTimeStep(PositioningResult positioningResult) {

        // This local holds the current scan's time, while the field of the same name holds the
        // previous one.
        final long lastTimestamp = positioningResult.getTimeNanos();

        final long timeInNanos;
        // Only a positive stored time counts, so both the initial -1 and a stored 0 give a zero
        // step.
        if (this.lastTimestamp > 0) {
            timeInNanos = lastTimestamp - this.lastTimestamp;
        } else {
            timeInNanos = 0;
        }
        return new RadioTimeDiff(timeInNanos);
    }

    /**
     * Local reinit candidates come from expandSubMaps applied to the live particle positions.
     */
    protected ParticleFilter buildDefaultParticleSet() {
        final List<NetPosition> radioLocations =
                radioNetworkMap.expandSubMaps(particleSet.getPositions());
        return particleSetBuilder.create(radioLocations);
    }

    /**
     * Floor reinit candidates come from filterByPair applied to the live particle positions.
     */
    protected ParticleFilter buildFloorParticleSet() {
        final List<NetPosition> radioLocations =
                radioNetworkMap.filterByPair(particleSet.getPositions());
        return particleSetBuilder.create(radioLocations);
    }

    /**
     * With relative mode, links within the relative radius of the scanned radios; otherwise only
     * links tied to those radios directly.
     */
    protected List<NetPosition> selectRadioPoints(CategorizedRadioScan scan) {
        if (settings.isRelativeEnabled()) {
            final double relativeRadius = settings.getRelativeRadius();
            return radioNetworkMap.getSubMapsAbove(scan.getRadioIds(), relativeRadius);
        } else {
            return radioNetworkMap.getSubMaps(scan.getRadioIds());
        }
    }
}
