package com.sellaren.ips.internal.obfuscated;

/**
 * Aggregated configuration interface for navigation algorithm tuning.
 *
 * <p>Combines the setting sub-interfaces ({@link SignalAvailability},
 * {@link FilterConfig}, {@link RejectionSettings}, {@link SensorParams},
 * {@link StepDetectorSettings}, {@link PositionSettings}, {@link Point3d},
 * {@link PropagationConfig}) into a single interface.
 */
public interface NavSettings extends SignalAvailability, FilterConfig, RejectionSettings, SensorParams, StepDetectorSettings, PositionSettings, Point3d, PropagationConfig  {


    /**
     * Instructs whether an outlier detection should be executed.
     *
     * @return true if outlier detection should be executed, false otherwise.
     */
    boolean isOutlierRejection();

    /**
     * Step length scale factor.
     */
    double getStepLength2();

    boolean isMagFreeEnabled();

    boolean isPressureEnabled();

    boolean isDeadReckoningEnabled();

    boolean isGyroEnabled2();

    boolean isRelativeEnabled();

    SimulationType getFilterMode();

    SimulationType getSimulationType();

    HeadingUpdateType getHeadingUpdateType();

    RadioBiasModelType getRadioBiasModelType();

    void setFilterMode(RadioBiasModelType radioBiasModelType);

    double getStepLength();

    int getParticleCount();

    int getResampleInterval();

    double getResampleThreshold();

    boolean isGyroHeadingEnabled();

    boolean isBleEnabled();

    boolean isFloorChangeAllowed();

    double getDeadEndLength();

    double getDeadEndPenaltyFactor();

    double getMinModulationLength();

    boolean getRadioMapOptions();

    double getRadioMapTolerance();

    double getRelativeRadius();

    double getHeadingWeight();

    HeadingUpdateType getMeasurementModel();

    int getMinSamples();

    int getMaxSamples();

    boolean isLocked();

    boolean isSoftReinitEnabled();

    boolean isRecording();

    boolean isDebugEnabled();

    /**
     * Returns a boxed Boolean, so it may be null; unboxing it without a check would throw.
     */
    Boolean getNavigationEnabled();

    @Override
    boolean isReinitEnabled();

    /**
     * These setters change the shared settings object; the factory calls them before building, so
     * every later filter built from the same settings sees the changed values.
     */
    void setStepLength(double stepLength);

    /**
     * Set the number of particles (sampling count) to be used.
     */
    void setSampleCount(int count);

    /**
     * Update policy (mode) for filter reinitialization.
     */
    void setUpdatePolicy(ReinitMode policy);

    /**
     * Likelihood type used in the pressure update.
     */
    void setPressureMode(LikelihoodType resistance);

    void setFilterEnabled(boolean enabled);

    /**
     * Minimum time between relative location updates.
     */
    double computeAllSettings();

    void setSoftReinit(boolean softRdeinit);

    /** Heading noise sigma for dead reckoning. */
    void setHeadingSigma(double sigma);

    /**
     * computeSubGroups and computeSubGroupsAsMap return plain numbers; their meaning is defined by
     * implementations.
     */
    int computeSubGroups();

    void setDeadReckoningWeight(double weight);

    double computeSubGroupsAsMap();

    void setPressureSigma(double sigma);

    double getGyroNoise();

    double getAccelNoise();

    double getHeadingNoise();

    double getMagDeviation();

    /**
     * Whether motion detection should be executed.
     *
     * @return true if motion detection should be executed, false otherwise.
     */
    @Override
    boolean isMotionDetectionEnabled();

    double getStepSize();

    double getTurnRate();

    double getSpeedScale();




    double getPressureScale();

    /**
     * Instructs whether the navigation should be used.
     *
     * @return true if navigation should be used, false otherwise.
     */
    boolean isNavigationEnabled();

    /**
     * Instructs whether the seamless positioning should be used.
     *
     * @return true if seamless positioning should be used, false otherwise.
     */
    boolean isSeamless();

    double getRadioNoise();

    boolean isStairMode();

    int getDelayMs();

    double getRssiThreshold();

    double getStepThreshold2();

    double getTimeout();

    SmoothingMethod getLocationModel();

    double getPositionNoise();

    boolean isSmoothing();

    double getBiasWeight();


}
