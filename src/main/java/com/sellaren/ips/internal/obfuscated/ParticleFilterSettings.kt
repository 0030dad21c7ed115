/*
 * Declares the iOS positioning filter's configuration as a SettingsGroup. Each property is a
 * Setting built from a storage key, a default value, a boxed Java type token, a list of
 * FeatureFlag tags, a lambda that turns the value into text, a lambda that parses text back, a
 * seventh argument that is null except for two Rejections values, and a list of LegacySetting
 * entries. Every setting is tagged FeatureFlag.IOS. Keys come from inline literals or from the
 * private constants in the companion object, so the key text, not the property name, identifies
 * each value. getExtraSerializedPairs adds one older key back to the serialized output.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * Settings group for the iOS positioning filter.
 */
class ParticleFilterSettings : SettingsGroup() {
    /**
     * Boolean settings pass Boolean::class.javaObjectType, which is the boxed java.lang.Boolean
     * that a generic Boolean value uses on the JVM. The parser is Kotlin's String.toBoolean, which
     * gives true only for "true" in any letter case. Text such as "1", "yes" or " true" therefore
     * reads back as false instead of throwing.
     */
    val alwaysDoGlobalReinit = Setting(
        ALWAYS_DO_GLOBAL_REINIT_KEY, false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.DEBUGGING),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    /**
     * The key constant differs from the property name by its _ios suffix, so a search of stored
     * data by property name alone will not find it.
     */
    val useObsoletePiOver3UniformHeadingModelInNetworkMap = Setting(
        USE_OBSOLETE_PI_OVER_3_UNIFORM_HEADING_MODEL_IN_NETWORK_MAP, false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    /**
     * Uses a custom value type: MonitoredRegions.toString writes the text and
     * stringToMonitoredRegions reads it. The two must stay exact inverses, or a stored value will
     * not come back as it was written. The default is a newly constructed MonitoredRegions() for
     * each ParticleFilterSettings instance. The plain ::class.java token is enough because the
     * type is not a Kotlin primitive.
     */
    val monitoredRegions = Setting(
        "monitoredRegions", MonitoredRegions(), MonitoredRegions::class.java,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.BACKGROUND),
        { it.toString() }, { stringToMonitoredRegions(it) }, null, emptyList()
    )
    /**
     * Follows the same pattern with stringToRangedRegion. A format change in
     * RangedRegions.toString must be mirrored in that parser to keep existing text readable.
     */
    val rangedRegions = Setting(
        "rangedRegions", RangedRegions(), RangedRegions::class.java,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.FREQUENT),
        { it.toString() }, { stringToRangedRegion(it) }, null, emptyList()
    )

    /**
     * Integer settings parse with String.toInt, which accepts only whole-number text without
     * spaces. For example, "400" gives 400, while "400.0" or " 400" throws NumberFormatException.
     * The key is the short literal "p2", which shares no text with the property name.
     */
    val particleCount = Setting(
        "p2", 400, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )
    val minInitPositionStd = Setting(
        "minInitPositionStd", 5.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    /**
     * Keyed by the literal "p6". Renaming the property leaves the key untouched, but editing the
     * literal changes the name the value is known by.
     */
    val thresholdP6 = Setting(
        "p6", 0.9, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    /**
     * Has no _ios suffix and no legacy list. It is a separate setting from stepLengthStdDev near
     * the end of the class, which uses its own key.
     */
    val stepLengthStdDevBTSim = Setting(
        "stepLengthStdDevBTSim", 1.5, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    /**
     * This _ios key is written inline rather than as a companion constant. Both forms are plain
     * string text, so moving one into the companion object keeps the same key as long as the text
     * is copied exactly.
     */
    val radioMapCacheSize = Setting(
        "radioMapCacheSize_ios", 300, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )
    val minNrRadio = Setting(
        "minNrRadio_ios", 2, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )
    /**
     * radioReinitThresh and radioReinitGlobalThresh are independent settings, and this class
     * enforces no order between them once either is overridden.
     */
    val radioReinitThresh = Setting(
        "radioReinitThresh_ios", 0.61, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    val radioReinitGlobalThresh = Setting(
        "radioReinitGlobalThresh_ios", 0.9737, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    /**
     * Stored as an Int, so text like "3.0" throws NumberFormatException rather than being
     * truncated to 3.
     */
    val reinitThreshold = Setting(
        "reinitThreshold", 3, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )
    val nrRadioForReinit = Setting(
        "nrRadioForReinit", 2, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )
    val maxPosStdDevForReinit = Setting(
        "maxPosStdDevForReinit", 30.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    val maxRssiThreshold = Setting(
        "maxRssiThreshold", -30.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    val maxDiffRssiThreshold = Setting(
        "maxDiffRssiThreshold", 20.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    /**
     * One of five settings with a non-empty legacy list. Its single LegacySetting names
     * "maxMissedDetectionForUseInReinit", passes no version argument, and parses the text with
     * toInt. getExtraSerializedPairs writes the current value back under that same older key, so
     * serialized output can carry the value under both names.
     */
    val rssiFilterMaxMissedDetection = Setting(
        "rssiFilterMaxMissedDetection_ios", 2, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toInt() }, null,
        listOf(LegacySetting("maxMissedDetectionForUseInReinit") { value: String -> value.toInt() })
    )
    val rssiFilterRssiFloor = Setting(
        "rssiFilterRssiFloor_ios", -120.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    val rssiFilterLambdaDetection = Setting(
        "rssiFilterLambdaDetection_ios", 0.5, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    val rssiFilterLambdaNonDetection = Setting(
        "rssiFilterLambdaNonDetection_ios", 0.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val useLambdaFilter = Setting(
        USE_LAMBDA_FILTER, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )
    val turnHeadingEstimateTowardsLink = Setting(
        "turnHeadingEstimateTowardsLink", false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val btMeasToUnconfirmed = Setting(
        BT_MEAS_TO_UNCONFIRMED, 4, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )

    val stdDevMaxUnconfirmed = Setting(
        STD_DEV_MAX_UNCONFIRMED, 20.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val disturbanceIndicatorThreshold = Setting(
        DISTURBANCE_INDICATOR_THRESHOLD, 10.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    /**
     * The legacy key text is not the same as the current key, so keep that literal exactly as
     * written. Unlike the rssi legacy entry, this one also takes
     * Versions.Releases.versionFloorProbability(). That call runs each time a
     * ParticleFilterSettings is constructed, because it is part of the property initializer.
     */
    val floorNrProbabilityThresholdForConfirmed = Setting(
        FLOOR_NR_PROBABILITY_THRESHOLD_FOR_CONFIRMED, 0.9, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toDouble() }, null,
        listOf(
            LegacySetting(
                "floorNrPropabilityThresholdForConfirmed",
                Versions.Releases.versionFloorProbability()
            ) { value: String -> value.toDouble() }
        )
    )
    /**
     * The only setting in this class tagged FeatureFlag.STATE_MACHINE.
     */
    val nbrOfLocationNotAvailableThreshold = Setting(
        NBR_OF_LOCATION_NOT_AVAILABLE_THRESHOLD, 10, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.STATE_MACHINE),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )

    /**
     * useFiltRssiInPFUpdate and useFiltRssiForReinit have opposite defaults, false and true. They
     * are separate keys, and nothing here links one to the other.
     */
    val useFiltRssiInPFUpdate = Setting(
        USE_FILT_RSSI_IN_PF_UPDATE, false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )
    val useFiltRssiForReinit = Setting(
        USE_FILT_RSSI_FOR_REINIT, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val nMaxMissedDisturbanceIndicatorCalc = Setting(
        N_MAX_MISSED_DISTURBANCE_INDICATOR_CALC, 6, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )
    /**
     * Tagged DEPRECATED like useHeadingInMeasUpdate, yet built exactly like any other setting, so
     * text under its key still parses with toBoolean.
     */
    val useHeadingInTimeUpdate = Setting(
        "useHeadingInTimeUpdate", true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING, FeatureFlag.DEPRECATED),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )
    val useHeadingInMeasUpdate = Setting(
        "useHeadingInMeasUpdate", true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING, FeatureFlag.DEPRECATED),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )
    /**
     * The non-deprecated heading switch. This class does not tie its value to the two deprecated
     * heading settings above.
     */
    val useHeading = Setting(
        "useHeading_ios", true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    /**
     * maxLocationUncertaintyRadius and minLocationUncertaintyRadius are separate Doubles. Nothing
     * in this class keeps the minimum below the maximum after either is changed.
     */
    val maxLocationUncertaintyRadius = Setting(
        "maxLocationUncertaintyRadius", 25.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val minLocationUncertaintyRadius = Setting(
        "minLocationUncertaintyRadius", 1.5, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val initPosStdDevForSubpath = Setting(
        INIT_POS_STD_DEV_FOR_SUBPATH, 0.5, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val radioMeasurementVariance = Setting(
        "radioMeasurementVariance", 125.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val minRadioExpectedLevel = Setting(
        MIN_RADIO_EXPECTED_LEVEL, -100.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val minRadioLikelihood = Setting(
        MIN_RADIO_LIKELIHOOD, 0.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val defaultLevelFloor = Setting(
        DEFAULT_LEVEL_FLOOR, -150.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    /**
     * The key "btUpdateInterval" is also the legacy key listed for bleScanTimeForeground, so the
     * same stored name is tied to two properties. Changing or removing either means checking the
     * other. This one is tagged DEPRECATED.
     */
    val btUpdateInterval = Setting(
        "btUpdateInterval", 1.3, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DEPRECATED),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )
    val minNbrOfUsedRadioForConfirmed = Setting(
        MIN_NBR_USED_RADIO_FOR_CONFIRMED, 2, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )
    val useGenericBleChannel = Setting(
        USE_GENERIC_BLE_CHANNEL, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DEBUGGING),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val useIbeaconsChannel = Setting(
        USE_IBEACONS_CHANNEL, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DEBUGGING),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )
    val usePosSmoother = Setting(
        USE_POS_SMOOTHER, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val stickToNodeIfSameLink = Setting(
        "stickToNodeIfSameLink", false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    /**
     * This setting and those through minRadioMissingLevel, plus radioLikelihoodModelsType, carry
     * FeatureFlag.DETECT_OUTSIDE_MAP. The tag list is plain data passed to each Setting, so
     * retagging a group means editing every list.
     */
    val useDetectedRadios = Setting(
        USE_DETECTED_RADIOS, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val useNonDetectedRadios = Setting(
        USE_NON_DETECTED_RADIOS, false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val ignoreNeverSeenRadios = Setting(
        IGNORE_NEVER_SEEN_RADIOS, false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val recentlySeenBeaconTimeInSeconds = Setting(
        RECENTLY_SEEN_BEACON_TIME_IN_SECONDS, 5.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    /**
     * The negative-info keys put underscores between the prefix, field and suffix, for example
     * "radioLikelihoodModelsNegativeInfo_bleMeasVariance_ios". Their property names are fully
     * camelCase.
     */
    val radioLikelihoodModelsNegativeInfoBleMeasVariance = Setting(
        RADIO_LIKELIHOOD_MODELS_NEGATIVE_INFO_BLE_MEAS_VARIANCE, 15.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    /**
     * The negative default -1.35 is accepted as is, since this setting passes null rather than a
     * Rejections value.
     */
    val radioLikelihoodModelsNegativeInfoRadioReinitThresh = Setting(
        RADIO_LIKELIHOOD_MODELS_NEGATIVE_INFO_RADIO_REINIT_THRESH, -1.35, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val radioLikelihoodModelsNegativeInfoMinNrRadio = Setting(
        RADIO_LIKELIHOOD_MODELS_NEGATIVE_INFO_MIN_NR_RADIO, 3, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )

    val radioLikelihoodModelsNegativeInfoRadioMissingVariance = Setting(
        RADIO_LIKELIHOOD_MODELS_NEGATIVE_INFO_RADIO_MISSING_VARIANCE, 40.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val minRadioMissingLevel = Setting(
        MIN_RADIO_MISSING_LEVEL, -85.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val alwaysNotifySdkDelegatesWithLocationIos = Setting(
        ALWAYS_NOTIFY_SDK_DELEGATES_WITH_LOCATION_IOS, false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.DEBUGGING),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val useRadioConversionIos = Setting(
        USE_RADIO_CONVERSION_IOS, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.RADIO),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val logCoreNavFilterState = Setting(
        LOG_CORE_NAV_FILTER_STATE, false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.DEBUGGING),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    /**
     * Enum settings write the constant's name and parse it with valueOf, so "GAUSS" maps back to
     * FilterType.GAUSS. An unknown or differently cased name throws IllegalArgumentException.
     * Renaming a FilterType constant breaks any text written with the old name.
     */
    val radioLikelihoodModelsType = Setting(
        RADIO_LIKELIHOOD_MODELS_TYPE, FilterType.GAUSS, FilterType::class.java,
        listOf(FeatureFlag.IOS, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.name }, { FilterType.valueOf(it) }, null, emptyList()
    )

    val estimateHeadingBias = Setting(
        ESTIMATE_HEADING_BIAS, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val headingBiasProcessNoiseUniformRatio = Setting(
        HEADING_BIAS_PROCESS_NOISE_UNIFORM_RATIO, 0.02, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val headingBiasProcessNoiseStdDev = Setting(
        HEADING_BIAS_PROCESS_NOISE_STD_DEV, 0.02, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val headingBiasRadioProcessNoiseUniformRatio = Setting(
        HEADING_BIAS_RADIO_PROCESS_NOISE_UNIFORM_RATIO, 0.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val headingBiasRadioProcessNoiseStdDev = Setting(
        HEADING_BIAS_RADIO_PROCESS_NOISE_STD_DEV, 0.14, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val headingSwitcherTransitionSteps = Setting(
        HEADING_SWITCHER_TRANSITION_STEPS, 10, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )

    val headingSwitcherThresholdToNavFilterInRad = Setting(
        HEADING_SWITCHER_THRESHOLD_TO_NAV_FILTER_IN_RAD, 1.2217304763960306, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val headingSwitcherThresholdToMotionSensorInRad = Setting(
        HEADING_SWITCHER_THRESHOLD_TO_MOTION_SENSOR_IN_RAD, 1.4835298641951802, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val headingAvailableOnlyOnNavFilterHeading = Setting(
        HEADING_AVAILABLE_ONLY_ON_NAV_FILTER_HEADING, false, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    /**
     * This setting and those through settledCounterDecreaseSize carry only the IOS and BACKGROUND
     * tags. Each is independent, so, for example, nothing here keeps maxFilteredDistanceForSteady
     * below maxDistanceForSteady.
     */
    val maxDistanceForSteady = Setting(
        MAX_DISTANCE_FOR_STEADY, 2.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val posFilterLambdaForSteady = Setting(
        POS_FILTER_LAMBDA_FOR_STEADY, 0.3, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val maxFilteredDistanceForSteady = Setting(
        MAX_FILTERED_DISTANCE_FOR_STEADY, 1.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val posStdDevFactorForSteady = Setting(
        POS_STD_DEV_FACTOR_FOR_STEADY, 1.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val maxPosStdDevForSteady = Setting(
        MAX_POS_STD_DEV_FOR_STEADY, 5.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val requireLocationConfirmedForSteady = Setting(
        REQUIRE_LOCATION_CONFIRMED_FOR_STEADY, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    /**
     * Both settled-counter values are Ints parsed with toInt. No relation between the threshold
     * and the decrease size is checked in this class.
     */
    val settledCounterThreshold = Setting(
        SETTLED_COUNTER_THRESHOLD, 6, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )

    val settledCounterDecreaseSize = Setting(
        SETTLED_COUNTER_DECREASE_SIZE, 3, Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND),
        { it.toString() }, { it.toInt() }, null, emptyList()
    )

    /**
     * From here through bleSleepTimeBackgroundLow, the tags add RADIO to IOS and BACKGROUND.
     */
    val useAdaptiveIbeaconScanner = Setting(
        USE_ADAPTIVE_IBEACON_SCANNER, true, Boolean::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toBoolean() }, null, emptyList()
    )

    val insideTimeThreshold = Setting(
        INSIDE_TIME_THRESHOLD, 300.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    /**
     * The legacy entry points at "btUpdateInterval", the same key text used by the
     * btUpdateInterval setting above, and both defaults are 1.3. This entry takes
     * Versions.Releases.versionBeaconScanTime() as its version argument.
     */
    val bleScanTimeForeground = Setting(
        BLE_SCAN_TIME_FOREGROUND, 1.3, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null,
        listOf(
            LegacySetting(
                "btUpdateInterval",
                Versions.Releases.versionBeaconScanTime()
            ) { value: String -> value.toDouble() }
        )
    )

    val bleScanTimeBackgroundHigh = Setting(
        BLE_SCAN_TIME_BACKGROUND_HIGH, 1.3, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val bleScanTimeBackgroundMedium = Setting(
        BLE_SCAN_TIME_BACKGROUND_MEDIUM, 15.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val bleScanTimeBackgroundLow = Setting(
        BLE_SCAN_TIME_BACKGROUND_LOW, 15.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val bleSleepTimeForeground = Setting(
        BLE_SLEEP_TIME_FOREGROUND, 0.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val bleSleepTimeBackgroundHigh = Setting(
        BLE_SLEEP_TIME_BACKGROUND_HIGH, 0.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val bleSleepTimeBackgroundMedium = Setting(
        BLE_SLEEP_TIME_BACKGROUND_MEDIUM, 0.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    val bleSleepTimeBackgroundLow = Setting(
        BLE_SLEEP_TIME_BACKGROUND_LOW, 60.0, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.BACKGROUND, FeatureFlag.RADIO),
        { it.toString() }, { it.toDouble() }, null, emptyList()
    )

    /**
     * stepLengthStdDev and headingStdDev are the only settings whose seventh argument is
     * Rejections.negativeOrNan<Double>() instead of null. Each also lists a legacy key without the
     * _ios suffix, tied to Versions.Releases.versionStdDev(). Along with rangedRegions, they are
     * the settings tagged FREQUENT.
     */
    val stepLengthStdDev = Setting(
        "stepLengthStdDev_ios", 0.5, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.FREQUENT),
        { it.toString() }, { it.toDouble() }, Rejections.negativeOrNan<Double>(),
        listOf(
            LegacySetting(
                "stepLengthStdDev",
                Versions.Releases.versionStdDev()
            ) { value: String -> value.toDouble() }
        )
    )
    /**
     * Mirrors stepLengthStdDev and shares the same Versions.Releases.versionStdDev() call, so any
     * change to that function affects both legacy entries.
     */
    val headingStdDev = Setting(
        "headingStdDev_ios", 0.5, Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.FREQUENT),
        { it.toString() }, { it.toDouble() }, Rejections.negativeOrNan<Double>(),
        listOf(
            LegacySetting(
                "headingStdDev",
                Versions.Releases.versionStdDev()
            ) { value: String -> value.toDouble() }
        )
    )
    /**
     * The default HEADING_AND_DISTANCE_DEPENDENT_UPDATE is written as its name and parsed back
     * with valueOf. The same unknown-name and renaming rules as radioLikelihoodModelsType apply.
     */
    val stepUpdaterMethod = Setting(
        STEP_UPDATER_METHOD,
        HeadingUpdateType.HEADING_AND_DISTANCE_DEPENDENT_UPDATE,
        HeadingUpdateType::class.java,
        listOf(FeatureFlag.IOS),
        { it.name }, { HeadingUpdateType.valueOf(it) }, null, emptyList()
    )

    // The rssi filter's missed-detection limit is also written under its legacy key.
    override fun getExtraSerializedPairs(includeAll: Boolean): List<Pair<String, String>> {
        // Each call returns a new list holding either zero or one pair.
        val results = mutableListOf<Pair<String, String>>()
        // Tracing the condition: with includeAll false, the pair is always added. With includeAll
        // true, it is added only when isModified is true, so a value still at its default is left
        // out in that case.
        if (!includeAll || rssiFilterMaxMissedDetection.isModified) {
            // The text comes from Int.toString, so the default 2 yields
            // ("maxMissedDetectionForUseInReinit", "2"). That matches the toInt parser of the
            // legacy entry on rssiFilterMaxMissedDetection.
            results.add("maxMissedDetectionForUseInReinit" to rssiFilterMaxMissedDetection.value.toString())
        }
        return results
    }

    /**
     * Holds the keys as private compile-time constants, visible only inside this class.
     */
    companion object {
        private const val ALWAYS_DO_GLOBAL_REINIT_KEY = "alwaysDoGlobalReinit_ios"
        private const val USE_OBSOLETE_PI_OVER_3_UNIFORM_HEADING_MODEL_IN_NETWORK_MAP = "useObsoletePiOver3UniformHeadingModelInNetworkMap_ios"
        /**
         * Except for NBR_OF_LOCATION_NOT_AVAILABLE_THRESHOLD and MIN_RADIO_MISSING_LEVEL, the keys
         * from here through MIN_RADIO_EXPECTED_LEVEL and from MIN_RADIO_LIKELIHOOD through
         * INIT_POS_STD_DEV_FOR_SUBPATH have no _ios suffix. Their exact text must be kept for
         * values to keep matching.
         */
        private const val USE_LAMBDA_FILTER = "useLambdaFilter"
        private const val BT_MEAS_TO_UNCONFIRMED = "btMeasToUnconfirmed"
        private const val STD_DEV_MAX_UNCONFIRMED = "stdDevMaxUnconfirmed"
        private const val DISTURBANCE_INDICATOR_THRESHOLD = "disturbanceIndicatorThreshold"
        private const val FLOOR_NR_PROBABILITY_THRESHOLD_FOR_CONFIRMED = "floorNrProbabilityThresholdForConfirmed"
        private const val NBR_OF_LOCATION_NOT_AVAILABLE_THRESHOLD = "nbrOfLocationNotAvailableThreshold_ios"
        private const val USE_FILT_RSSI_IN_PF_UPDATE = "useFiltRssiInPFUpdate"
        private const val USE_FILT_RSSI_FOR_REINIT = "useFiltRssiForReinit"
        private const val N_MAX_MISSED_DISTURBANCE_INDICATOR_CALC = "nMaxMissedDisturbanceIndicatorCalc"
        private const val MIN_RADIO_EXPECTED_LEVEL = "minRadioExpectedLevel"
        private const val MIN_RADIO_LIKELIHOOD = "minRadioLikelihood"
        private const val DEFAULT_LEVEL_FLOOR = "defaultLevelFloor"
        private const val MIN_NBR_USED_RADIO_FOR_CONFIRMED = "minNbrOfUsedRadioForConfirmed"
        private const val USE_GENERIC_BLE_CHANNEL = "useGenericBleChannel"
        private const val USE_IBEACONS_CHANNEL = "useIbeaconsChannel"
        private const val USE_POS_SMOOTHER = "usePosSmoother"
        private const val INIT_POS_STD_DEV_FOR_SUBPATH = "initPosStdDevForSubpath"
        private const val MIN_RADIO_MISSING_LEVEL = "minRadioMissingLevel_ios"
        private const val RADIO_LIKELIHOOD_MODELS_TYPE = "radioLikelihoodModelsType_ios"
        private const val RECENTLY_SEEN_BEACON_TIME_IN_SECONDS = "recentlySeenBeaconTimeInSeconds_ios"
        private const val USE_DETECTED_RADIOS = "useDetectedRadios_ios"
        private const val USE_NON_DETECTED_RADIOS = "useNonDetectedRadios_ios"
        private const val IGNORE_NEVER_SEEN_RADIOS = "ignoreNeverSeenRadios_ios"
        private const val RADIO_LIKELIHOOD_MODELS_NEGATIVE_INFO_BLE_MEAS_VARIANCE = "radioLikelihoodModelsNegativeInfo_bleMeasVariance_ios"
        private const val RADIO_LIKELIHOOD_MODELS_NEGATIVE_INFO_RADIO_REINIT_THRESH = "radioLikelihoodModelsNegativeInfo_radioReinitThresh_ios"
        private const val RADIO_LIKELIHOOD_MODELS_NEGATIVE_INFO_MIN_NR_RADIO = "radioLikelihoodModelsNegativeInfo_minNrRadio_ios"
        private const val RADIO_LIKELIHOOD_MODELS_NEGATIVE_INFO_RADIO_MISSING_VARIANCE = "radioLikelihoodModelsNegativeInfo_radioMissingVariance_ios"
        /**
         * This key and the next two also have no _ios suffix. This one and the next end in a
         * camelCase Ios instead.
         */
        private const val ALWAYS_NOTIFY_SDK_DELEGATES_WITH_LOCATION_IOS = "alwaysNotifySdkDelegatesWithLocationIos"
        private const val USE_RADIO_CONVERSION_IOS = "useRadioConversionIos"
        private const val LOG_CORE_NAV_FILTER_STATE = "logCoreNavFilterState"
        private const val ESTIMATE_HEADING_BIAS = "estimateHeadingBias_ios"
        private const val HEADING_BIAS_PROCESS_NOISE_UNIFORM_RATIO = "headingBiasProcessNoiseUniformRatio_ios"
        private const val HEADING_BIAS_PROCESS_NOISE_STD_DEV = "headingBiasProcessNoiseStdDev_ios"
        private const val HEADING_BIAS_RADIO_PROCESS_NOISE_UNIFORM_RATIO = "headingBiasRadioProcessNoiseUniformRatio_ios"
        private const val HEADING_BIAS_RADIO_PROCESS_NOISE_STD_DEV = "headingBiasRadioProcessNoiseStdDev_ios"
        private const val HEADING_SWITCHER_TRANSITION_STEPS = "headingSwitcherTransitionSteps_ios"
        private const val HEADING_SWITCHER_THRESHOLD_TO_NAV_FILTER_IN_RAD = "headingSwitcherThresholdToNavFilterInRad_ios"
        private const val HEADING_SWITCHER_THRESHOLD_TO_MOTION_SENSOR_IN_RAD = "headingSwitcherThresholdToMotionSensorInRad_ios"
        private const val HEADING_AVAILABLE_ONLY_ON_NAV_FILTER_HEADING = "headingAvailableOnlyOnNavFilterHeading_ios"
        private const val MAX_DISTANCE_FOR_STEADY = "maxDistanceForSteady_ios"
        private const val POS_FILTER_LAMBDA_FOR_STEADY = "posFilterLambdaForSteady_ios"
        private const val MAX_FILTERED_DISTANCE_FOR_STEADY = "maxFilteredDistanceForSteady_ios"
        private const val POS_STD_DEV_FACTOR_FOR_STEADY = "posStdDevFactorForSteady_ios"
        private const val MAX_POS_STD_DEV_FOR_STEADY = "maxPosStdDevForSteady_ios"
        private const val REQUIRE_LOCATION_CONFIRMED_FOR_STEADY = "requireLocationConfirmedForSteady_ios"
        private const val SETTLED_COUNTER_THRESHOLD = "settledCounterThreshold_ios"
        private const val SETTLED_COUNTER_DECREASE_SIZE = "settledCounterDecreaseSize_ios"
        private const val USE_ADAPTIVE_IBEACON_SCANNER = "useAdaptiveIbeaconScanner_ios"
        private const val INSIDE_TIME_THRESHOLD = "insideTimeThreshold_ios"
        private const val BLE_SCAN_TIME_FOREGROUND = "bleScanTimeForeground_ios"
        private const val BLE_SCAN_TIME_BACKGROUND_HIGH = "bleSScanTimeBackgroundHigh_ios"
        private const val BLE_SCAN_TIME_BACKGROUND_MEDIUM = "bleScanTimeBackgroundMedium_ios"
        private const val BLE_SCAN_TIME_BACKGROUND_LOW = "bleScanTimeBackgroundLow_ios"
        private const val BLE_SLEEP_TIME_FOREGROUND = "bleSleepTimeForeground_ios"
        private const val BLE_SLEEP_TIME_BACKGROUND_HIGH = "bleSleepTimeBackgroundHigh_ios"
        private const val BLE_SLEEP_TIME_BACKGROUND_MEDIUM = "bleSleepTimeBackgroundMedium_ios"
        private const val BLE_SLEEP_TIME_BACKGROUND_LOW = "bleSleepTimeBackgroundLow_ios"
        /**
         * Used only by stepUpdaterMethod.
         */
        private const val STEP_UPDATER_METHOD = "stepUpdaterMethod_ios"
    }
}
