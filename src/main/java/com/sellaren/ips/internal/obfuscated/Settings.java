/*
 * Holds every setting of the positioning engine: eight groups such as navFilterSettings and
 * radioSettings, plus ten standalone switches and weights, with the methods that walk all settings
 * going through getAllSettings from SettingsGroup. The view methods map each typed getter or
 * setter to one setting, often one setting behind several names; a few combine settings, and the
 * rest throw when no setting holds the value. merge, copyFrom and copy move values between two
 * instances by pairing their settings by position. Serializer writes the settings as one JSON
 * object, and SettingsSerializer reads such an object back in two passes, current names first and
 * legacy names after.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All settings of the positioning engine, in their groups. A map's settings JSON sets them by
 * name (a legacy name sets the setting that took it over, unless the new name is there too), and
 * they are written back as one JSON object of name to value. The positioning code reads them
 * through the typed views Settings implements; each getter reads the setting its comment names.
 */
public class Settings extends SettingsGroup implements NavSettings, NavFilterParams, Validatable, ExtendedSensorData {

    /**
     * The one Companion; its versions field hands Java callers the latest settings version, which
     * is fetched from SettingHistory each time rather than stored.
     */
    public static final Companion Companion = new Companion();

    /**
     * Each group is created once per Settings and never replaced, so every getter below reads the
     * current value of its group's setting, whether that is the default or one loaded from a map's
     * JSON.
     */
    private final NavFilterSettings navFilterSettings = new NavFilterSettings();
    private final ParticleFilterSettings particleFilterSettings = new ParticleFilterSettings();
    private final RadioSettings radioSettings = new RadioSettings();
    private final StepDetectionConfig stepDetectionConfig = new StepDetectionConfig();
    private final SensorConfig sensorConfig = new SensorConfig();
    private final PressureConfig pressureConfig = new PressureConfig();
    private final BleTimingConfig bleTimingConfig = new BleTimingConfig();
    private final BackgroundTimingConfig backgroundTimingConfig = new BackgroundTimingConfig();

    /**
     * The switches and weights the views name that no group holds. Navigation and seamless
     * tracking are on unless a map turns them off; the stair mode, the locked step length, the
     * mag-free heading and the rest are off or zero until a filter sets them.
     */
    private final Setting<Boolean> navigationEnabled = flag("navigationEnabled", true);
    private final Setting<Boolean> seamless = flag("seamless", true);
    private final Setting<Boolean> stairMode = flag("stairMode", false);
    private final Setting<Boolean> locked = flag("locked", false);
    private final Setting<Boolean> magFreeEnabled = flag("magFreeEnabled", false);
    private final Setting<Boolean> softReinit = flag("softReinit", false);
    /**
     * deadReckoningWeight and pressureSigma start at 0.0; setDeadReckoningWeight and
     * setPressureSigma are the methods here that change them.
     */
    private final Setting<Double> deadReckoningWeight = number("deadReckoningWeight", 0.0);
    private final Setting<Double> pressureSigma = number("pressureSigma", 0.0);
    /** Metres around the detected radios within which links are taken for relative updates. */
    private final Setting<Double> relativeRadius = number("relativeRadius", 10.0);
    /** Metres per second a walking person covers, for moving particles between steps. */
    private final Setting<Double> walkingSpeed = number("walkingSpeed", 1.4);

    /**
     * merge and copyFrom pair this object's settings with another's by position in getAllSettings,
     * which works because every Settings declares the same settings in the same order.
     */
    public Settings() {
        super();
    }

    /** Takes over every setting that other has set. */
    public void merge(Settings other) {
        // Walks both lists together; the i-th entry of each is the same setting, so a value taken
        // from theirs fits mine. Settings other never set are left as they are here: if other set
        // only stepLength to 0.7, merging changes stepLength alone and keeps every other value
        // this instance has, set or default.
        List<Setting<?>> mine = getAllSettings();
        List<Setting<?>> theirs = other.getAllSettings();
        for (int i = 0; i < mine.size(); i++) {
            if (theirs.get(i).isModified()) {
                set(mine.get(i), theirs.get(i).getValue());
            }
        }
    }

    /** Takes every value of other, and whether it was set. */
    public void copyFrom(Settings other) {
        // Unlike merge, copies every value, set or not, so afterwards this instance holds other's
        // defaults too, not only its changes.
        List<Setting<?>> mine = getAllSettings();
        List<Setting<?>> theirs = other.getAllSettings();
        for (int i = 0; i < mine.size(); i++) {
            Setting<?> setting = mine.get(i);
            set(setting, theirs.get(i).getValue());
            // The flag is cleared after the value is written, so a setting other never set is not
            // counted as set here either; the settings loop in serialize with dirtyOnly then picks
            // the same settings from both instances.
            if (!theirs.get(i).isModified()) {
                setting.clearModified();
            }
        }
    }

    /**
     * Builds a new Settings with its own groups and Setting objects, then fills it through
     * copyFrom, so changing a setting of the copy leaves this instance's setting alone.
     */
    public Settings copy() {
        Settings copy = new Settings();
        copy.copyFrom(this);
        return copy;
    }

    /**
     * Every standalone switch is a Boolean setting marked for the ANDROID platform, with the
     * default transform, BooleanConverterS, and an empty list as its last argument.
     */
    private static Setting<Boolean> flag(String name, boolean value) {
        return new Setting<>(name, value, Boolean.class, CollectionUtils.listOf(FeatureFlag.ANDROID),
                DefaultTransform.INSTANCE, BooleanConverterS.INSTANCE, null, CollectionUtils.emptyList());
    }

    /**
     * Same shape as flag, for Double settings parsed by DoubleParser; value is boxed to the Double
     * default.
     */
    private static Setting<Double> number(String name, double value) {
        return new Setting<>(name, value, Double.class, CollectionUtils.listOf(FeatureFlag.ANDROID),
                DefaultTransform.INSTANCE, DoubleParser.INSTANCE, null, CollectionUtils.emptyList());
    }

    /**
     * The unchecked cast lets merge and copyFrom move a value between two settings typed only as
     * Setting<?>. It holds because paired settings are the same setting and share their type;
     * because generics are erased, a mismatched value would not fail here but only where it is
     * later read as its declared type.
     */
    @SuppressWarnings("unchecked")
    private static <T> void set(Setting<T> setting, Object value) {
        setting.setValue((T) value);
    }

    /** Whether radio ids are filtered per platform when the map allows it (useRadioConversion). */
    public boolean build() {
        // getRadioMapOptions returns this same value, so both always agree on useRadioConversion.
        return navFilterSettings.getUseRadioConversion().getValue();
    }

    /** radioMapCacheSize_android */
    public int getCacheSize() {
        // Unboxed to int on each call, so a newly written cache size is seen on the next read.
        return radioSettings.getRadioMapCacheSize().getValue();
    }

    /** forceDBUploads */
    public boolean getDiagnoseMode() {
        // Reads forceDBUploads from radioSettings; no separate diagnose switch is held.
        return radioSettings.getForceDbUploads().getValue();
    }

    /** reportUndecidedLocations: locations that are not confirmed are reported and uploaded too. */
    @Override
    public boolean isValid() {
        // Reads the same setting as isFlagT, so isValid and isFlagT never differ.
        return navFilterSettings.getReportUndecidedLocations().getValue();
    }

    /** enableMotionSensorsInBackground_android */
    @Override
    public boolean isAvailable() {
        return radioSettings.getEnableMotionSensorsInBackground().getValue();
    }

    /** posSmootherMethod */
    @Override
    public SmoothingMethod getLocationModel() {
        // The smoothing method read here also decides isSmoothing, which is true only for
        // LAMBDA_FILTER.
        return navFilterSettings.getPosSmootherMethod().getValue();
    }

    /** stepSimulatorMethod */
    @Override
    public SimulationType getSimulationType() {
        // getFilterMode reads this same stepSimulatorMethod setting.
        return radioSettings.getStepSimulatorMethod().getValue();
    }

    /** stepUpdaterMethod_android */
    @Override
    public HeadingUpdateType getHeadingUpdateType() {
        // getMeasurementModel reads this same setting.
        return radioSettings.getStepUpdaterMethod().getValue();
    }

    /** radioResidualMethod_android */
    @Override
    public RadioBiasModelType getRadioBiasModelType() {
        // isRelativeEnabled derives from this value, and setFilterMode writes it.
        return radioSettings.getRadioResidualMethodAndroid().getValue();
    }

    /** radioResidualMethod_android */
    @Override
    public void setFilterMode(RadioBiasModelType radioBiasModelType) {
        // Changes the bias model the positioning code reads and, with it, isRelativeEnabled:
        // STANDARD turns that off, any other type turns it on.
        radioSettings.getRadioResidualMethodAndroid().setValue(radioBiasModelType);
    }

    /** stepLength */
    @Override
    public double getStepLength() {
        // getStepScale reads the same stepLength, and setStepLength changes both.
        return stepDetectionConfig.getStepLength().getValue();
    }

    /** navFilterSize */
    @Override
    public int getParticleCount() {
        // setSampleCount writes the navFilterSize read here.
        return navFilterSettings.getNavFilterSize().getValue();
    }

    /** resampleInterval */
    @Override
    public int getResampleInterval() {
        return navFilterSettings.getResampleInterval().getValue();
    }

    /** minEffectiveNumber, a share of the particle count */
    @Override
    public double getResampleThreshold() {
        // A double read as stored, while getParticleCount is an int from navFilterSize; the two
        // are read independently.
        return navFilterSettings.getMinEffectiveNumber().getValue();
    }

    /** useGyro */
    @Override
    public boolean isGyroHeadingEnabled() {
        // isGyroEnabled reads the same useGyro setting.
        return sensorConfig.getUseGyro().getValue();
    }

    /** useBluetoothScans */
    @Override
    public boolean isBleEnabled() {
        // isBleAvailable reads the same useBluetoothScans setting.
        return radioSettings.getUseBluetoothScans().getValue();
    }

    /** allowNetworkMapBasedFloorTransitions */
    @Override
    public boolean isFloorChangeAllowed() {
        return navFilterSettings.getAllowNetworkMapBasedFloorTransitions().getValue();
    }

    /** deadEndDistanceThreshold */
    @Override
    public double getDeadEndLength() {
        // getMinModulationLength returns this same threshold, so the two can't be set apart.
        return navFilterSettings.getDeadEndDistanceThreshold().getValue();
    }

    /** softDeadEndFactor */
    @Override
    public double getDeadEndPenaltyFactor() {
        return navFilterSettings.getSoftDeadEndFactor().getValue();
    }

    /** deadEndDistanceThreshold */
    @Override
    public double getMinModulationLength() {
        return navFilterSettings.getDeadEndDistanceThreshold().getValue();
    }

    /** useRadioConversion */
    @Override
    public boolean getRadioMapOptions() {
        // Goes through build, so it always equals that method's useRadioConversion value.
        return build();
    }

    /** minRadioExpectedLevel_android: the level a measurement must exceed to count as in the radio map */
    @Override
    public double getRadioMapTolerance() {
        // getSigma returns this same setting.
        return navFilterSettings.getMinRadioExpectedLevel_android().getValue();
    }

    /** relativeRadius */
    @Override
    public double getRelativeRadius() {
        // Returns 10.0 until relativeRadius is set.
        return relativeRadius.getValue();
    }

    /** stepLengthStdDev_android */
    @Override
    public double getStepSize() {
        return navFilterSettings.getStepLengthStdDev_android().getValue();
    }

    /** walkingSpeed */
    @Override
    public double getWalkingSpeed() {
        // Returns 1.4 until walkingSpeed is set.
        return walkingSpeed.getValue();
    }

    /** simulatorTestJumpFactor */
    @Override
    public double getJumpProbabilityWeight() {
        return navFilterSettings.getSimulatorTestJumpFactor().getValue();
    }

    // SensorValues: the BLE scan timing

    /** bleReportingTimeMaxFrequency_android */
    @Override
    public double getMaxReportLength() {
        // The eight BLE timings are four reporting and sleep pairs, for max, high, medium and low
        // frequency, each a double read from bleTimingConfig.
        return bleTimingConfig.getMaxFrequencyReportingTime().getValue();
    }

    /** bleReportingTimeHighFrequency_android */
    @Override
    public double getHighReportLength() {
        return bleTimingConfig.getHighFrequencyReportingTime().getValue();
    }

    /** bleReportingTimeMediumFrequency_android */
    @Override
    public double getMediumReportLength() {
        return bleTimingConfig.getMediumFrequencyReportingTime().getValue();
    }

    /** bleReportingTimeLowFrequency_android */
    @Override
    public double getLowReportLength() {
        return bleTimingConfig.getLowFrequencyReportingTime().getValue();
    }

    /** bleSleepTimeMaxFrequency_android */
    @Override
    public double getMaxSleepLength() {
        // Sleep times follow the same max, high, medium, low order as the reporting times above.
        return bleTimingConfig.getMaxFrequencySleepTime().getValue();
    }

    /** bleSleepTimeHighFrequency_android */
    @Override
    public double getHighSleepLength() {
        return bleTimingConfig.getHighFrequencySleepTime().getValue();
    }

    /** bleSleepTimeMediumFrequency_android */
    @Override
    public double getMediumSleepLength() {
        return bleTimingConfig.getMediumFrequencySleepTime().getValue();
    }

    /** bleSleepTimeLowFrequency_android */
    @Override
    public double getLowSleepLength() {
        return bleTimingConfig.getLowFrequencySleepTime().getValue();
    }

    /** insideTimeInSecThreshold_android */
    @Override
    public double getValue() {
        // Returns insideTimeInSecThreshold_android from bleTimingConfig; the name getValue comes
        // from the view it implements, not from any value of Settings as a whole.
        return bleTimingConfig.getInsideTimeThreshold().getValue();
    }

    // SignalAvailability

    @Override
    public boolean isWifiAvailable() {
        // Reports whether Wi-Fi scans are used, read from useWifiScans.
        return radioSettings.getUseWifiScans().getValue();
    }

    @Override
    public boolean isBleAvailable() {
        // Same setting as isBleEnabled, so the two never differ.
        return radioSettings.getUseBluetoothScans().getValue();
    }

    // FilterConfig

    /** Any of localReinitEnabled, floorReinitEnabled, globalReinitEnabled. */
    @Override
    public boolean isReinitEnabled() {
        // True when any of the three reinit switches is on, checking them in that order and
        // stopping at the first true one: with local off, floor on and global off it returns true
        // without reading global. These are the flags isPressureEnabled, isDeadReckoningEnabled
        // and isGyroEnabled2 read, so it always equals their OR.
        return navFilterSettings.getLocalReinitEnabled().getValue()
                || navFilterSettings.getFloorReinitEnabled().getValue()
                || navFilterSettings.getGlobalReinitEnabled().getValue();
    }

    /** nonStandardUpdateThreshold_android */
    @Override
    public int getIdleLimit() {
        // The int thresholds from here to getFailureLimit are read from navFilterSettings and
        // unboxed on each call, so a new value takes effect on the next read.
        return navFilterSettings.getNonStandardUpdateThreshold_android().getValue();
    }

    /** stepsToUnconfirmed_android */
    @Override
    public int getUpdateCountThreshold() {
        return navFilterSettings.getStepsToUnconfirmed_android().getValue();
    }

    /** stepsToNoLocationAvailable */
    @Override
    public int getExtendedUpdateThreshold() {
        return navFilterSettings.getStepsToNoLocationAvailable().getValue();
    }

    /** floorNrProbabilityThreshold */
    @Override
    public double getLowerSignalThreshold() {
        return navFilterSettings.getFloorNrProbabilityThreshold().getValue();
    }

    /** posStdDevThreshold */
    @Override
    public double getUpperSignalThreshold() {
        return navFilterSettings.getPosStdDevThreshold().getValue();
    }

    /** nbrOfLocationNotAvailableThreshold */
    @Override
    public int getUnstableLimit() {
        return navFilterSettings.getNbrOfLocationNotAvailableThreshold().getValue();
    }

    /** radioReinitCounterThreshold_android */
    @Override
    public int getFailureLimit() {
        return navFilterSettings.getRadioReinitCounterThreshold_android().getValue();
    }

    // RejectionSettings

    /** outlierRejectionMaxThreshold */
    @Override
    public double getMaxLevel() {
        return navFilterSettings.getOutlierRejectionMaxThreshold().getValue();
    }

    /** outlierRejectionMaxPosDiffThreshold */
    @Override
    public double getMaxDelta() {
        return navFilterSettings.getOutlierRejectionMaxPosDiffThreshold().getValue();
    }

    /** outlierRejectionMaxNegDiffThreshold */
    @Override
    public double getMinDelta() {
        return navFilterSettings.getOutlierRejectionMaxNegDiffThreshold().getValue();
    }

    /** outlierRejectionMethod */
    @Override
    public RejectionMode getRejectionMode() {
        // isOutlierRejection is derived from this value.
        return navFilterSettings.getOutlierRejectionMethod().getValue();
    }

    // SensorParams

    /** useGyro */
    @Override
    public boolean isGyroEnabled() {
        // Same useGyro setting as isGyroHeadingEnabled.
        return sensorConfig.getUseGyro().getValue();
    }

    /** useHeading_android */
    @Override
    public boolean isHeadingEnabled() {
        // Reads useHeading_android from the radio group, not from the sensor group that holds
        // useGyro.
        return radioSettings.getUseHeading().getValue();
    }

    /** minTimeDiffForHeadingReport */
    @Override
    public double getMinUpdateIntervalSec() {
        return stepDetectionConfig.getMinTimeDiffForHeadingReport().getValue();
    }

    /** minHeadingDiffForHeadingReport */
    @Override
    public double getMinHeadingChangeRad() {
        return stepDetectionConfig.getMinHeadingDiffForHeadingReport().getValue();
    }

    /** headingSwitcherTransitionSteps_android */
    @Override
    public int getIterationCount() {
        // The three heading switcher values all live in navFilterSettings: the transition step
        // count here, then the two radian thresholds read by getGyroVariance and
        // getCompassVariance.
        return navFilterSettings.getHeadingSwitcherTransitionSteps_android().getValue();
    }

    /** headingSwitcherThresholdToNavFilterInRad_android */
    @Override
    public double getGyroVariance() {
        return navFilterSettings.getHeadingSwitcherThresholdToNavFilterInRad_android().getValue();
    }

    /** headingSwitcherThresholdToMotionSensorInRad_android */
    @Override
    public double getCompassVariance() {
        return navFilterSettings.getHeadingSwitcherThresholdToMotionSensorInRad_android().getValue();
    }

    // StepDetectorSettings and MotionSettings

    /** stepThreshold */
    @Override
    public double getStepThreshold3() {
        // getStepThreshold2 reads this same stepThreshold.
        return stepDetectionConfig.getStepThreshold().getValue();
    }

    /** minStepIntervalInSec */
    @Override
    public double getBufferLengthSec() {
        return stepDetectionConfig.getMinStepIntervalInSec().getValue();
    }

    /** standingToWalkingStepFreqThreshold */
    @Override
    public double getStandingWalkThreshold() {
        // The four step-frequency thresholds come in pairs, one for each direction of a change:
        // standing to walking and walking to standing, walking to running and running to walking.
        return navFilterSettings.getStandingToWalkingStepFreqThreshold().getValue();
    }

    /** walkingToStandingStepFreqThreshold */
    @Override
    public double getWalkingStayThreshold() {
        return navFilterSettings.getWalkingToStandingStepFreqThreshold().getValue();
    }

    /** walkingToRunningStepFreqThreshold */
    @Override
    public double getRunThreshold() {
        return navFilterSettings.getWalkingToRunningStepFreqThreshold().getValue();
    }

    /** runningToWalkingStepFreqThreshold */
    @Override
    public double getRunningStayThreshold() {
        return navFilterSettings.getRunningToWalkingStepFreqThreshold().getValue();
    }

    /** lambdaStepDetected */
    @Override
    public double getSmoothingFactor() {
        // lambdaStepDetected and lambdaNoStep are read separately, the first under the name
        // getSmoothingFactor, the second as getSpeedDecay; getSmoothingFactor2 reads yet another
        // lambda, posFilterLambdaForSteady_android.
        return navFilterSettings.getLambdaStepDetected().getValue();
    }

    /** lambdaNoStep */
    @Override
    public double getSpeedDecay() {
        return navFilterSettings.getLambdaNoStep().getValue();
    }

    /** stepLength */
    @Override
    public double getStepScale() {
        // Same stepLength as getStepLength.
        return stepDetectionConfig.getStepLength().getValue();
    }

    /** useStepDetect */
    @Override
    public boolean isMotionDetectionEnabled() {
        return radioSettings.getUseStepDetect().getValue();
    }

    // PositionSettings

    /** settledCounterThreshold_android */
    @Override
    public int getMaxCount() {
        // The steady-state settings from here to getSmoothingFactor2 all come from
        // navFilterSettings and carry the _android suffix in their names.
        return navFilterSettings.getSettledCounterThreshold_android().getValue();
    }

    /** settledCounterDecreaseSize_android */
    @Override
    public int getDecrementStep() {
        return navFilterSettings.getSettledCounterDecreaseSize_android().getValue();
    }

    /** maxPosStdDevForSteady_android */
    @Override
    public double getAccuracyThreshold() {
        return navFilterSettings.getMaxPosStdDevForSteady_android().getValue();
    }

    /** posStdDevFactorForSteady_android */
    @Override
    public double getSpeedFactor() {
        return navFilterSettings.getPosStdDevFactorForSteady_android().getValue();
    }

    /** maxDistanceForSteady_android */
    @Override
    public double getDistanceThreshold() {
        return navFilterSettings.getMaxDistanceForSteady_android().getValue();
    }

    /** maxFilteredDistanceForSteady_android */
    @Override
    public double getFilteredDistanceThreshold() {
        return navFilterSettings.getMaxFilteredDistanceForSteady_android().getValue();
    }

    /** requireLocationConfirmedForSteady_android */
    @Override
    public boolean requiresConfirmedLocation() {
        return navFilterSettings.getRequireLocationConfirmedForSteady_android().getValue();
    }

    /** posFilterLambdaForSteady_android */
    @Override
    public double getSmoothingFactor2() {
        return navFilterSettings.getPosFilterLambdaForSteady_android().getValue();
    }

    // BiasParameters

    /** recursiveRelativeProcessNoiseStdDev_android */
    @Override
    public double getProcessNoise() {
        // The two recursive relative noises come from navFilterSettings.
        return navFilterSettings.getRecursiveRelativeProcessNoiseStdDev_android().getValue();
    }

    /** recursiveRelativeInitialStdDev_android */
    @Override
    public double getInitialNoise() {
        return navFilterSettings.getRecursiveRelativeInitialStdDev_android().getValue();
    }

    /** minRadioLevelForBiasUpdate_android */
    @Override
    public double getRelativeThreshold() {
        // From here to getLikelihoodFloor the values come from radioSettings, unlike the two
        // noises above.
        return radioSettings.getMinRadioLevelForBiasUpdate().getValue();
    }

    /** processNoiseStdDevForLineBiasSlope_android */
    @Override
    public double getBiasNoise() {
        return radioSettings.getProcessNoiseStdDevForLineBiasSlope().getValue();
    }

    /** processNoiseStdDevForLineBiasOffset_android */
    @Override
    public double getBiasLimit() {
        return radioSettings.getProcessNoiseStdDevForLineBiasOffset().getValue();
    }

    /** measurementNoiseStdDevForLineBias_android */
    @Override
    public double getLikelihoodFloor() {
        return radioSettings.getMeasurementNoiseStdDevForLineBias().getValue();
    }

    // PropagationConfig

    /** navFilterModule */
    @Override
    public void setAlgorithmType(AlgorithmType algorithmType) {
        // getAlgorithmType reads back the value written here.
        navFilterSettings.getNavFilterModule().setValue(algorithmType);
    }

    /** navFilterModule */
    @Override
    public AlgorithmType getAlgorithmType() {
        return navFilterSettings.getNavFilterModule().getValue();
    }

    /** radioLikelihoodModelsType */
    @Override
    public LikelihoodType getLikelihoodType() {
        // setPressureMode writes this same radioLikelihoodModelsType setting.
        return navFilterSettings.getRadioLikelihoodModelsType().getValue();
    }

    /** nonDetectedRadiosUsage */
    @Override
    public ReinitMode getReinitMode() {
        // setUpdatePolicy writes this same nonDetectedRadiosUsage setting.
        return navFilterSettings.getNonDetectedRadiosUsage().getValue();
    }

    /** radioScanBufferMethod_android */
    @Override
    public BufferStrategy getBufferStrategy() {
        return navFilterSettings.getRadioScanBufferMethod_android().getValue();
    }

    /** interpolateWithLevelFloor */
    @Override
    public boolean getLookupOption() {
        return navFilterSettings.getInterpolateWithLevelFloor().getValue();
    }

    /** minRadioExpectedLevel_android */
    @Override
    public double getSigma() {
        // Same minRadioExpectedLevel_android setting as getRadioMapTolerance.
        return navFilterSettings.getMinRadioExpectedLevel_android().getValue();
    }

    /** useDetectedRadios */
    @Override
    public boolean isRadioUpdateEnabled() {
        return navFilterSettings.getUseDetectedRadios().getValue();
    }

    /** minRadioMissingLevel */
    @Override
    public double getMinRadioMissingLevel() {
        return navFilterSettings.getMinRadioMissingLevel().getValue();
    }

    /** numNeverSeenBeaconsIgnoredForNegInfo */
    @Override
    public int getExcludedCount() {
        return navFilterSettings.getNumNeverSeenBeaconsIgnoredForNegInfo().getValue();
    }

    /** minRadioLikelihood_android */
    @Override
    public double getMinRadioLikelihood() {
        return navFilterSettings.getMinRadioLikelihood_android().getValue();
    }

    /** impactFactorForNegativeInfo */
    @Override
    public double getNegativeInfoImpactFactor() {
        return navFilterSettings.getImpactFactorForNegativeInfo().getValue();
    }

    /** radioLikelihoodModelsNegativeInfo_bleMeasVariance */
    @Override
    public double getPositiveInfoVariance() {
        return navFilterSettings.getRadioLikelihoodModelsNegativeInfo_bleMeasVariance().getValue();
    }

    /** radioLikelihoodModelsNegativeInfo_radioMissingVariance */
    @Override
    public double getNegativeInfoScale() {
        return navFilterSettings.getRadioLikelihoodModelsNegativeInfo_radioMissingVariance().getValue();
    }

    /** radioLikelihoodModelsNegativeInfo_minNrRadio */
    @Override
    public int getNegativeInfoIterationCount() {
        return navFilterSettings.getRadioLikelihoodModelsNegativeInfo_minNrRadio().getValue();
    }

    /** reinitMeasureMinMse_normalizeWithNumParticles */
    @Override
    public boolean isNormalizedOverWindow() {
        return navFilterSettings.getReinitMeasureMinMse_normalizeWithNumParticles().getValue();
    }

    /** radioReinitThresh_android */
    @Override
    public double getLikelihoodThreshold() {
        // The three radioReinit thresholds are read here and the three negative-info counterparts
        // below by getLevelThreshold, getStrongLevelThreshold and getWeakLevelThreshold, each from
        // its own setting.
        return navFilterSettings.getRadioReinitThresh_android().getValue();
    }

    /** radioReinitFloorThresh_android */
    @Override
    public double getStrongLikelihoodThreshold() {
        return navFilterSettings.getRadioReinitFloorThresh_android().getValue();
    }

    /** radioReinitGlobalThresh_android */
    @Override
    public double getWeakLikelihoodThreshold() {
        return navFilterSettings.getRadioReinitGlobalThresh_android().getValue();
    }

    /** quickRadioReinitThreshFactor_android */
    @Override
    public double getLikelihoodThresholdFactor() {
        return navFilterSettings.getQuickRadioReinitThreshFactor_android().getValue();
    }

    /** scanMeasureRelativeGridWildcardThreshold */
    @Override
    public double getScoreThreshold() {
        return navFilterSettings.getScanMeasureRelativeGridWildcardThreshold().getValue();
    }

    /** scanMeasureGridFactor */
    @Override
    public double getScoreFactor() {
        return navFilterSettings.getScanMeasureGridFactor().getValue();
    }

    /** scanMeasureInformativeThreshold */
    @Override
    public double getMinScore() {
        return navFilterSettings.getScanMeasureInformativeThreshold().getValue();
    }

    /** scanMeasureInformativeLevel */
    @Override
    public double getMeasurementWeight() {
        return navFilterSettings.getScanMeasureInformativeLevel().getValue();
    }

    /** radioLikelihoodModelsNegativeInfo_radioReinitThresh */
    @Override
    public double getLevelThreshold() {
        return navFilterSettings.getRadioLikelihoodModelsNegativeInfo_radioReinitThresh().getValue();
    }

    /** radioLikelihoodModelsNegativeInfo_radioReinitFloorThresh */
    @Override
    public double getStrongLevelThreshold() {
        return navFilterSettings.getRadioLikelihoodModelsNegativeInfo_radioReinitFloorThresh().getValue();
    }

    /** radioLikelihoodModelsNegativeInfo_radioReinitGlobalThresh */
    @Override
    public double getWeakLevelThreshold() {
        return navFilterSettings.getRadioLikelihoodModelsNegativeInfo_radioReinitGlobalThresh().getValue();
    }

    /** recursiveRelativeUpdateStdDevThresh_android */
    @Override
    public double getMaxMeasurementStdDev() {
        return navFilterSettings.getRecursiveRelativeUpdateStdDevThresh_android().getValue();
    }

    /** recursiveRelativeMeasurementNoiseStdDev_android */
    @Override
    public double getBiasMeasurementNoise() {
        return navFilterSettings.getRecursiveRelativeMeasurementNoiseStdDev_android().getValue();
    }

    /** recursiveRelativeUpdateMinRadioThresh_android */
    @Override
    public int getMinScanLength() {
        return navFilterSettings.getRecursiveRelativeUpdateMinRadioThresh_android().getValue();
    }

    /** recursiveRelativeUseEstimateStdDevThresh_android */
    @Override
    public double getMaxBiasStdDev() {
        return navFilterSettings.getRecursiveRelativeUseEstimateStdDevThresh_android().getValue();
    }

    /** radioScanBufferMinRssi_android */
    @Override
    public double getBufferRssiThreshold() {
        // The four scan buffer settings here go with the method getBufferStrategy reads.
        return navFilterSettings.getRadioScanBufferMinRssi_android().getValue();
    }

    /** radioScanBufferTimeThresholdInSeconds_android */
    @Override
    public double getBufferDurationSeconds() {
        return navFilterSettings.getRadioScanBufferTimeThresholdInSeconds_android().getValue();
    }

    /** radioScanBufferMinScanSize_android */
    @Override
    public int getBufferTargetSize() {
        return navFilterSettings.getRadioScanBufferMinScanSize_android().getValue();
    }

    /** radioScanBufferNumberOfStrongestMeasurements_android */
    @Override
    public int getMaxStrongestRadios() {
        return navFilterSettings.getRadioScanBufferNumberOfStrongestMeasurements_android().getValue();
    }

    /** recentlySeenBeaconTimeInSeconds */
    @Override
    public double getLastSeenDurationSeconds() {
        return navFilterSettings.getRecentlySeenBeaconTimeInSeconds().getValue();
    }

    // NavSettings

    /** outlierRejectionMethod other than NO_REJECTION */
    @Override
    public boolean isOutlierRejection() {
        // Derived from getRejectionMode: NO_REJECTION gives false and every other RejectionMode
        // true.
        return getRejectionMode() != RejectionMode.NO_REJECTION;
    }

    /** localReinitEnabled */
    @Override
    public boolean isPressureEnabled() {
        // Reads localReinitEnabled, one of the three flags isReinitEnabled combines, so turning it
        // on makes both methods return true.
        return navFilterSettings.getLocalReinitEnabled().getValue();
    }

    /** magFreeEnabled */
    @Override
    public boolean isMagFreeEnabled() {
        return magFreeEnabled.getValue();
    }

    /** floorReinitEnabled */
    @Override
    public boolean isDeadReckoningEnabled() {
        // Reads floorReinitEnabled, which also makes isReinitEnabled true.
        return navFilterSettings.getFloorReinitEnabled().getValue();
    }

    /** globalReinitEnabled */
    @Override
    public boolean isGyroEnabled2() {
        // Reads globalReinitEnabled, which also makes isReinitEnabled true.
        return navFilterSettings.getGlobalReinitEnabled().getValue();
    }

    /** radioResidualMethod_android other than STANDARD */
    @Override
    public boolean isRelativeEnabled() {
        // False only when the bias model is STANDARD; setFilterMode(STANDARD) turns it off and any
        // other model turns it on.
        return radioSettings.getRadioResidualMethodAndroid().getValue() != RadioBiasModelType.STANDARD;
    }

    /** stepSimulatorMethod */
    @Override
    public SimulationType getFilterMode() {
        // Same setting as getSimulationType.
        return radioSettings.getStepSimulatorMethod().getValue();
    }

    /** stepUpdaterMethod_android */
    @Override
    public HeadingUpdateType getMeasurementModel() {
        // Same setting as getHeadingUpdateType.
        return radioSettings.getStepUpdaterMethod().getValue();
    }

    /** minNrRadio_android */
    @Override
    public int getMinSamples() {
        // getMinSamples and getMaxSamples read two separate radio counts, minNrRadio_android and
        // minNrRadioForReinit.
        return navFilterSettings.getMinNrRadio_android().getValue();
    }

    /** minNrRadioForReinit */
    @Override
    public int getMaxSamples() {
        return navFilterSettings.getMinNrRadioForReinit().getValue();
    }

    /** locked */
    @Override
    public boolean isLocked() {
        return locked.getValue();
    }

    /** stairMode */
    @Override
    public boolean isStairMode() {
        return stairMode.getValue();
    }

    /** seamless */
    @Override
    public boolean isSeamless() {
        return seamless.getValue();
    }

    /** navigationEnabled */
    @Override
    public Boolean getNavigationEnabled() {
        // isNavigationEnabled unboxes this Boolean.
        return navigationEnabled.getValue();
    }

    @Override
    public boolean isNavigationEnabled() {
        // Unboxes getNavigationEnabled, so both report the same navigationEnabled value.
        return getNavigationEnabled();
    }

    /** pressureUpdateIntervalTimeInSec */
    @Override
    public double computeAllSettings() {
        // Only reads pressureUpdateIntervalTimeInSec; no other setting is touched.
        return navFilterSettings.getPressureUpdateIntervalTimeInSec().getValue();
    }

    /** stepLength */
    @Override
    public void setStepLength(double stepLength) {
        // Changes what getStepLength and getStepScale both return.
        stepDetectionConfig.getStepLength().setValue(stepLength);
    }

    /** navFilterSize, the number of particles */
    @Override
    public void setSampleCount(int count) {
        // getParticleCount reads back this value.
        navFilterSettings.getNavFilterSize().setValue(count);
    }

    /** nonDetectedRadiosUsage */
    @Override
    public void setUpdatePolicy(ReinitMode policy) {
        // getReinitMode reads back this policy.
        navFilterSettings.getNonDetectedRadiosUsage().setValue(policy);
    }

    /** radioLikelihoodModelsType */
    @Override
    public void setPressureMode(LikelihoodType resistance) {
        // getLikelihoodType reads back this value.
        navFilterSettings.getRadioLikelihoodModelsType().setValue(resistance);
    }

    /** magFreeEnabled, which the mag-free filter turns on */
    @Override
    public void setFilterEnabled(boolean enabled) {
        // isMagFreeEnabled reads back this value.
        magFreeEnabled.setValue(enabled);
    }

    /** softReinit */
    @Override
    public void setSoftReinit(boolean softReinit) {
        this.softReinit.setValue(softReinit);
    }

    /** softReinit */
    @Override
    public boolean isSoftReinitEnabled() {
        // Reads back what setSoftReinit wrote; false by default.
        return softReinit.getValue();
    }

    /** headingStdDev_android */
    @Override
    public void setHeadingSigma(double sigma) {
        // getHeadingNoise reads back this value.
        navFilterSettings.getHeadingStdDev_android().setValue(sigma);
    }

    /** deadReckoningWeight */
    @Override
    public void setDeadReckoningWeight(double weight) {
        deadReckoningWeight.setValue(weight);
    }

    /** pressureSigma */
    @Override
    public void setPressureSigma(double sigma) {
        pressureSigma.setValue(sigma);
    }

    /** headingStdDev_android */
    @Override
    public double getHeadingNoise() {
        return navFilterSettings.getHeadingStdDev_android().getValue();
    }

    /** radioMeasurementVariance_android */
    @Override
    public double getRadioNoise() {
        return navFilterSettings.getRadioMeasurementVariance_android().getValue();
    }

    /** stepThreshold */
    @Override
    public double getStepThreshold2() {
        // Same setting as getStepThreshold3.
        return stepDetectionConfig.getStepThreshold().getValue();
    }

    /** posSmootherMethod is LAMBDA_FILTER */
    @Override
    public boolean isSmoothing() {
        // Compares the enum directly: LAMBDA_FILTER gives true and every other SmoothingMethod
        // false.
        return navFilterSettings.getPosSmootherMethod().getValue() == SmoothingMethod.LAMBDA_FILTER;
    }

    // Forwarded by the positioning session to LocationForwarder, which reports locations with them.

    /** reportNativeStepCounterEventLocations */
    public boolean isFlagS() {
        // isFlagS and isFlagT are plain getters with no @Override, so they are reached only
        // through Settings itself, not through a view.
        return navFilterSettings.getReportNativeStepCounterEventLocations().getValue();
    }

    /** reportUndecidedLocations */
    public boolean isFlagT() {
        // Same setting as isValid.
        return navFilterSettings.getReportUndecidedLocations().getValue();
    }

    /** minLocationUncertaintyRadius: the accuracy is coerced into [P, Q], then scaled by R. */
    public double getAccuracyP() {
        // P and Q come from particleFilterSettings, while R comes from navFilterSettings.
        return particleFilterSettings.getMinLocationUncertaintyRadius().getValue();
    }

    /** maxLocationUncertaintyRadius */
    public double getAccuracyQ() {
        return particleFilterSettings.getMaxLocationUncertaintyRadius().getValue();
    }

    /** stdToUncertaintyRadiusFactor */
    public double getAccuracyR() {
        return navFilterSettings.getStdToUncertaintyRadiusFactor().getValue();
    }

    // Forwarded by the positioning session, read nowhere, and held by no setting.

    public boolean isSensorEnabled() {
        // Any call throws UnsupportedOperationException naming this method, since no setting backs
        // it.
        throw unheld("isSensorEnabled");
    }

    public boolean isFlagU() {
        // Throws the same way, naming isFlagU.
        throw unheld("isFlagU");
    }

    // Declared by the views but read nowhere, and held by no setting.

    @Override
    public double getStepLength2() {
        // From here to getGyroNoise, each view method throws UnsupportedOperationException whose
        // message names it instead of returning a made-up default, so any caller that starts
        // reading one fails on the first call.
        throw unheld("getStepLength2");
    }


    @Override
    public double getRssiThreshold() {
        throw unheld("getRssiThreshold");
    }

    @Override
    public double getPositionNoise() {
        throw unheld("getPositionNoise");
    }


    @Override
    public double getBiasWeight() {
        throw unheld("getBiasWeight");
    }

    @Override
    public int getJumpInterval() {
        throw unheld("getJumpInterval");
    }

    @Override
    public double getParticleRestrictionThreshold() {
        throw unheld("getParticleRestrictionThreshold");
    }

    @Override
    public double getMeasurementNoiseScale() {
        throw unheld("getMeasurementNoiseScale");
    }

    @Override
    public double getTimeout() {
        throw unheld("getTimeout");
    }

    @Override
    public boolean isAlwaysUpdateEmissionWeights() {
        throw unheld("isAlwaysUpdateEmissionWeights");
    }

    @Override
    public boolean isDebugEnabled() {
        throw unheld("isDebugEnabled");
    }

    @Override
    public boolean isRecording() {
        throw unheld("isRecording");
    }


    @Override
    public boolean isJumpToRestingPositions() {
        throw unheld("isJumpToRestingPositions");
    }

    @Override
    public double getAsymmetricJumpGuidingStrength() {
        throw unheld("getAsymmetricJumpGuidingStrength");
    }

    @Override
    public double getBarrierWeight() {
        throw unheld("getBarrierWeight");
    }

    @Override
    public double getFacingAngleRange() {
        throw unheld("getFacingAngleRange");
    }

    @Override
    public double getHeadingWeight() {
        throw unheld("getHeadingWeight");
    }

    @Override
    public double getTurnRate() {
        throw unheld("getTurnRate");
    }

    @Override
    public double getHeadingThresholdDegrees() {
        throw unheld("getHeadingThresholdDegrees");
    }

    @Override
    public double getLastBatchJumpInterval() {
        throw unheld("getLastBatchJumpInterval");
    }

    @Override
    public int getHighFrequencyJumpsPerBatch() {
        throw unheld("getHighFrequencyJumpsPerBatch");
    }

    @Override
    public int getMaxAccelerationWindowSize() {
        throw unheld("getMaxAccelerationWindowSize");
    }

    @Override
    public double getWifiEmissionMapThreshold() {
        throw unheld("getWifiEmissionMapThreshold");
    }

    @Override
    public double getWifiEmissionMaxStability() {
        throw unheld("getWifiEmissionMaxStability");
    }

    @Override
    public double getCoordinateVectorWeight() {
        throw unheld("getCoordinateVectorWeight");
    }

    @Override
    public double getMinStablePositionProbability() {
        throw unheld("getMinStablePositionProbability");
    }

    @Override
    public double getRssiToDistanceBandwidth() {
        throw unheld("getRssiToDistanceBandwidth");
    }

    @Override
    public int getMinJumpsForWifiReinit() {
        throw unheld("getMinJumpsForWifiReinit");
    }

    @Override
    public boolean isInitialPositionBiasFix() {
        throw unheld("isInitialPositionBiasFix");
    }

    @Override
    public double getMinActiveJumpProbability() {
        throw unheld("getMinActiveJumpProbability");
    }

    @Override
    public double getHighFrequencyTaskSleepTime() {
        throw unheld("getHighFrequencyTaskSleepTime");
    }

    @Override
    public int getMovementStateThreshold() {
        throw unheld("getMovementStateThreshold");
    }

    @Override
    public double getStationaryProcessNoiseFactor() {
        throw unheld("getStationaryProcessNoiseFactor");
    }

    @Override
    public double getLowerDistanceCoveredPercent() {
        throw unheld("getLowerDistanceCoveredPercent");
    }

    @Override
    public double getHigherDistanceCoveredPercent() {
        throw unheld("getHigherDistanceCoveredPercent");
    }

    @Override
    public double getIbeaconSpeedSigmaScale() {
        throw unheld("getIbeaconSpeedSigmaScale");
    }

    @Override
    public int getMeasurementJumpInterval() {
        throw unheld("getMeasurementJumpInterval");
    }

    @Override
    public double getYawDriftMinVisitProbability() {
        throw unheld("getYawDriftMinVisitProbability");
    }

    @Override
    public double getAccelerationNoiseVariance() {
        throw unheld("getAccelerationNoiseVariance");
    }

    @Override
    public double getInitialAccelerationErrorVariance() {
        throw unheld("getInitialAccelerationErrorVariance");
    }

    @Override
    public double getInitialBiasErrorVariance() {
        throw unheld("getInitialBiasErrorVariance");
    }

    @Override
    public boolean isTimeDiffModelEnabled() {
        throw unheld("isTimeDiffModelEnabled");
    }

    @Override
    public int getStepDiffMinUpdateInterval() {
        throw unheld("getStepDiffMinUpdateInterval");
    }

    @Override
    public double getMagDeviation() {
        throw unheld("getMagDeviation");
    }

    @Override
    public double getAccelNoise() {
        throw unheld("getAccelNoise");
    }

    @Override
    public double getPressureScale() {
        throw unheld("getPressureScale");
    }

    @Override
    public double getSpeedScale() {
        throw unheld("getSpeedScale");
    }

    /**
     * Throws like the rest; unlike computeAllSettings, which reads a setting, it computes nothing.
     */
    @Override
    public double computeSubGroupsAsMap() {
        throw unheld("computeSubGroupsAsMap");
    }

    @Override
    public int computeSubGroups() {
        throw unheld("computeSubGroups");
    }

    @Override
    public int getDelayMs() {
        throw unheld("getDelayMs");
    }

    @Override
    public double getInitialBias() {
        throw unheld("getInitialBias");
    }

    @Override
    public double getRunningSpeedFactor() {
        throw unheld("getRunningSpeedFactor");
    }

    @Override
    public double getGyroNoise() {
        throw unheld("getGyroNoise");
    }


    /**
     * Returns the exception instead of throwing it so callers can write throw unheld(...); the
     * compiler then sees each method end in a throw and asks for no return value.
     */
    private static UnsupportedOperationException unheld(String name) {
        return new UnsupportedOperationException("No setting holds " + name);
    }

    // Point3d: the heading-difference weight amplitude * exp(-width * d^2) + offset of link choice

    /** headingDiffFactor */
    @Override
    public double getX() {
        // With X, Y and Z as amplitude, width and offset, X = 1, Y = 2, Z = 0.1 and a heading
        // difference d = 0.5 give 1 * exp(-2 * 0.25) + 0.1, about 0.71.
        return navFilterSettings.getHeadingDiffFactor().getValue();
    }

    /** headingDiffExpFactor */
    @Override
    public double getY() {
        return navFilterSettings.getHeadingDiffExpFactor().getValue();
    }

    /** headingDiffTerm */
    @Override
    public double getZ() {
        return navFilterSettings.getHeadingDiffTerm().getValue();
    }

    /**
     * The settings format versions.
     */
    public static final class Companion {
        /**
         * Built once with the Companion; its getLatest asks SettingHistory each time.
         */
        public final Versions versions = new Versions();

        /**
         * Package-private, so only this package can build a Companion; Settings builds the one in
         * Companion.
         */
        Companion() {
        }
    }

    public static final class Versions {
        public Version getLatest() {
            // Not cached: each call asks SettingHistory, which reads SdkVersion again.
            return SettingHistory.getLatest();
        }
    }

    /**
     * Versions of the legacy names the radio settings are also read from.
     */
    public static final class Legacy {
        /**
         * The single instance; the private constructor below keeps it the only one.
         */
        public static final Legacy INSTANCE = new Legacy();

        private Legacy() {
        }

        /**
         * All three return the same latest version, so they never differ from each other or from
         * SettingHistory's renames.
         */
        public Version stepUpdaterSource() {
            return SettingHistory.getLatest();
        }

        public Version radioResidualSource() {
            return SettingHistory.getLatest();
        }

        public Version relativeFlagSource() {
            return SettingHistory.getLatest();
        }
    }

    /**
     * Writes settings as one JSON object of name to value.
     */
    public static class Serializer {
        /**
         * FAIL_ON_TRAILING_TOKENS makes readTree in toNode reject text with more after one JSON
         * value: "1 m" fails and is written as a string instead of the number 1.
         */
        private static final ObjectMapper MAPPER =
                new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

        /** With dirtyOnly, only the settings that were set are written. */
        public static String serialize(Settings settings, boolean dirtyOnly) {
            // A fresh object per call; keys are added in getAllSettings order, then the extra
            // values.
            ObjectNode root = MAPPER.createObjectNode();
            for (Setting<?> setting : settings.getAllSettings()) {
                // Settings with an empty name are never written; with dirtyOnly true only modified
                // ones go in, with false every named setting is written whether set or not.
                if (!setting.getName().isEmpty() && (!dirtyOnly || setting.isModified())) {
                    root.set(setting.getName(), toNode(setting.serialize()));
                }
            }
            // The extra values from getSerializedValues are added last, and ObjectNode.set
            // replaces an existing key, so an extra with a setting's name overrides that setting's
            // value.
            for (Map.Entry<String, String> extra : settings.getSerializedValues(dirtyOnly).entrySet()) {
                root.set(extra.getKey(), toNode(extra.getValue()));
            }
            // ObjectNode.toString gives compact JSON text of the whole object.
            return root.toString();
        }

        /** A value that is JSON text is written as such, any other text as a JSON string. */
        private static JsonNode toNode(String value) {
            // Parses the text first: "3.5" becomes the number 3.5, "true" a boolean and "[1,2]" an
            // array, while "LAMBDA_FILTER" fails to parse and falls through to a string node.
            // SettingsSerializer.text turns each of these back into the same text, so they
            // round-trip.
            try {
                return MAPPER.readTree(value);
            } catch (IOException e) {
                // Any parse failure, including trailing tokens, lands here and keeps the text as
                // written.
                return MAPPER.getNodeFactory().textNode(value);
            }
        }
    }

    /**
     * Reads settings from the JSON object that Serializer writes.
     */
    public static final class SettingsSerializer extends Serializer {
        /**
         * Shared instance used by fromJson; the private constructor keeps it the only one.
         */
        public static final SettingsSerializer INSTANCE = new SettingsSerializer();

        /**
         * Its own plain mapper, used only to parse the whole settings text.
         */
        private static final ObjectMapper MAPPER = new ObjectMapper();

        private SettingsSerializer() {
        }

        /**
         * Static shortcut to deserialize on the shared instance; it throws the same IOException.
         */
        public static Settings fromJson(String json) throws IOException {
            return INSTANCE.deserialize(json);
        }

        public Settings deserialize(String json) throws IOException {
            JsonNode root = MAPPER.readTree(json);
            // A top-level array, string or number is refused, as is text that yields no tree; only
            // an object can name settings.
            if (root == null || !root.isObject()) {
                throw new IOException("Settings must be a JSON object");
            }
            // Starts from a fresh Settings, so every setting the JSON leaves out keeps its
            // default.
            Settings settings = new Settings();
            // Keys matching no current setting name, kept in the order the JSON lists them for the
            // second pass.
            List<String> legacyNames = new ArrayList<>();
            for (Iterator<Map.Entry<String, JsonNode>> fields = root.fields(); fields.hasNext(); ) {
                Map.Entry<String, JsonNode> field = fields.next();
                boolean known = false;
                // No break: every setting with that name is set, and a key counts as known once
                // any one matches.
                for (Setting<?> setting : settings.getAllSettings()) {
                    if (setting.getName().equals(field.getKey())) {
                        // The value goes in as text: "0.7" from the number 0.7, LAMBDA_FILTER from
                        // a string; parsing it is up to the setting.
                        setting.setValueFromString(text(field.getValue()));
                        known = true;
                    }
                }
                if (!known) {
                    legacyNames.add(field.getKey());
                }
            }
            // Runs only after every current name is applied, so the check below can skip settings
            // the JSON names directly. Legacy keys are applied in JSON order, so if two legacy
            // keys feed one setting the later key wins.
            for (String legacyName : legacyNames) {
                for (Setting<?> setting : settings.getAllSettings()) {
                    // A setting whose current name is in the JSON ignores every legacy key: with
                    // {"old": 5, "new": 7}, "new" keeps 7 even if it lists "old" as a legacy name.
                    // With {"old": 5} alone, "new" gets its handler's result for "5".
                    if (!root.has(setting.getName())) {
                        // root.get cannot miss here, since every legacy name was taken from root's
                        // own fields.
                        applyLegacy(setting, legacyName, text(root.get(legacyName)));
                    }
                }
            }
            return settings;
        }

        private static <T> void applyLegacy(Setting<T> setting, String legacyName, String value) throws IOException {
            // Each handler whose legacy name matches converts the text; a setting with no matching
            // handler stays unchanged, so an unknown key that no setting claims is dropped without
            // error.
            for (LegacySetting<T> legacy : setting.getLegacyHandlers()) {
                if (legacy.getLegacySettingName().equals(legacyName)) {
                    try {
                        // The handler's result goes through setValue, bypassing
                        // setValueFromString, so the handler alone decides how the legacy text is
                        // read.
                        setting.setValue(legacy.getHandler().invoke(value));
                    } catch (RuntimeException e) {
                        // Runtime failures in a handler become an IOException naming the value and
                        // the legacy key, the same checked type deserialize throws for bad JSON.
                        throw new IOException("Failed to deserialize value: '" + value + "' for legacy setting '" + legacyName + "'", e);
                    }
                }
            }
        }

        /**
         * A JSON string gives its content without quotes; any other node gives its JSON text, so
         * 10 gives "10", true gives "true" and null gives "null".
         */
        private static String text(JsonNode node) {
            return node.isTextual() ? node.asText() : node.toString();
        }
    }
}
