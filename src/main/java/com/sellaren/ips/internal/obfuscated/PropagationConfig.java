/*
 * A view of positioning settings that extends BiasParameters. It mixes doubles, ints, flags and
 * enum choices: AlgorithmType, LikelihoodType, ReinitMode, BufferStrategy and RadioBiasModelType.
 * setAlgorithmType is the only mutator. No member carries logic here, so meanings and units come
 * from the implementing class.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PropagationConfig extends BiasParameters {
    /**
     * The one setter: a holder of this view can switch the algorithm type while every other value
     * stays read-only through it.
     */
    void setAlgorithmType(AlgorithmType algorithmType);

    AlgorithmType getAlgorithmType();

    double getRssiToDistanceBandwidth();

    double getParticleRestrictionThreshold();

    double getJumpProbabilityWeight();

    boolean isJumpToRestingPositions();

    double getAsymmetricJumpGuidingStrength();

    double getWalkingSpeed();

    double getRunningSpeedFactor();

    int getJumpInterval();

    double getMinStablePositionProbability();

    boolean isInitialPositionBiasFix();

    LikelihoodType getLikelihoodType();

    boolean isAlwaysUpdateEmissionWeights();

    ReinitMode getReinitMode();

    double getMinActiveJumpProbability();

    int getMinJumpsForWifiReinit();

    double getWifiEmissionMapThreshold();

    double getWifiEmissionMaxStability();

    double getCoordinateVectorWeight();

    double getMeasurementNoiseScale();

    double getStationaryProcessNoiseFactor();

    BufferStrategy getBufferStrategy();

    double getHighFrequencyTaskSleepTime();

    int getHighFrequencyJumpsPerBatch();

    double getLastBatchJumpInterval();

    int getMovementStateThreshold();

    double getAccelerationNoiseVariance();

    double getInitialAccelerationErrorVariance();

    double getInitialBias();

    double getInitialBiasErrorVariance();

    int getMaxAccelerationWindowSize();

    double getLowerDistanceCoveredPercent();

    double getHigherDistanceCoveredPercent();

    double getHeadingThresholdDegrees();

    double getBarrierWeight();

    double getYawDriftMinVisitProbability();

    int getMeasurementJumpInterval();

    double getFacingAngleRange();

    boolean isTimeDiffModelEnabled();

    double getIbeaconSpeedSigmaScale();

    int getStepDiffMinUpdateInterval();

    // Also on NavSettings; the likelihood calculator and error models read them through this view.

    RadioBiasModelType getRadioBiasModelType();

    int getParticleCount();

    int getMinSamples();

    double getRadioNoise();

    /**
     * Whether missing radio-map points are interpolated when expected levels are looked up.
     */
    boolean getLookupOption();

    /**
     * Floor for expected levels.
     */
    double getSigma();

    boolean isRadioUpdateEnabled();

    double getMinRadioMissingLevel();

    int getExcludedCount();

    double getMinRadioLikelihood();

    double getNegativeInfoImpactFactor();

    double getPositiveInfoVariance();

    double getNegativeInfoScale();

    int getNegativeInfoIterationCount();

    boolean isNormalizedOverWindow();

    double getLikelihoodThreshold();

    double getStrongLikelihoodThreshold();

    double getWeakLikelihoodThreshold();

    double getLikelihoodThresholdFactor();

    double getScoreThreshold();

    double getScoreFactor();

    double getMinScore();

    double getMeasurementWeight();

    double getLevelThreshold();

    double getStrongLevelThreshold();

    double getWeakLevelThreshold();

    double getMaxMeasurementStdDev();

    double getBiasMeasurementNoise();

    int getMinScanLength();

    double getMaxBiasStdDev();

    double getBufferRssiThreshold();

    double getBufferDurationSeconds();

    int getBufferTargetSize();

    int getMaxStrongestRadios();

    double getLastSeenDurationSeconds();
}
