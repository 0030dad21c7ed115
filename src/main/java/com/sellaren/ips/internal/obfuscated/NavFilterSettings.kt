/*
 * Declares a group of tunable parameters as Setting fields. Each field is built from a text key, a
 * default value, the value's Java class, a list of FeatureFlag tags, a lambda that turns the value
 * into text, a lambda that parses text back, an optional rejection argument and a list of
 * LegacySetting entries that name older keys. Every field is a val and is created eagerly, in
 * declaration order, when the group is constructed. extraSerializedPairs reads the value and
 * modified flag of seven of these fields and emits pairs under their older keys, converting units
 * or enum values where needed. Each of those seven older keys also appears in the matching field's
 * legacy list, whose lambda parses the older form.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * Takes no constructor parameters and declares only val fields, so the Setting objects stay the
 * same for the group's whole life. Any change of value has to go through the Setting instances
 * themselves, and extraSerializedPairs reads them from there.
 */
class NavFilterSettings : SettingsGroup() {

    /**
     * Int settings pass Int::class.javaObjectType, the boxed java.lang.Integer class rather than
     * the primitive int class, to match the generic Setting<Int>. The parser is String.toInt, so
     * text such as "200.0" or an empty string throws NumberFormatException instead of giving a
     * value. The default here is 200 and no rejection argument is passed.
     */
    val navFilterSize: Setting<Int> = Setting(
        "navFilterSize",
        200,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    val headingDiffFactor: Setting<Double> = Setting(
        "headingDiffFactor",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Has the same three tags (ANDROID, IOS and HEADING) and the same lambdas as the two
     * headingDiff settings around it. Its default is 0.2, while those two default to 1.0.
     */
    val headingDiffTerm: Setting<Double> = Setting(
        "headingDiffTerm",
        0.2,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * The last of the three headingDiff settings. It defaults to 1.0 like headingDiffFactor and
     * also has no rejection argument and no legacy keys.
     */
    val headingDiffExpFactor: Setting<Double> = Setting(
        "headingDiffExpFactor",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * The only Int setting in this group that gets a rejection argument, built by
     * Rejections.less(1); the default 5 is above that bound. It is tagged RADIO and HEADING as
     * well as ANDROID.
     */
    val resampleInterval: Setting<Int> = Setting(
        "resampleInterval",
        5,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.HEADING),
        { it.toString() },
        { it.toInt() },
        Rejections.less(1),
        emptyList()
    )

    val stepLengthStdDev_android: Setting<Double> = Setting(
        "stepLengthStdDev_android",
        0.7,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.FREQUENT),
        { it.toString() },
        { it.toDouble() },
        Rejections.negative<Double>(),
        listOf(LegacySetting("stepLengthStdDev", SettingHistory.Renames.stepSettingsRenamed(), { it.toDouble() }))
    )

    val headingStdDev_android: Setting<Double> = Setting(
        "headingStdDev_android",
        0.5,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING, FeatureFlag.FREQUENT),
        { it.toString() },
        { it.toDouble() },
        Rejections.negative<Double>(),
        listOf(LegacySetting("headingStdDev", SettingHistory.Renames.stepSettingsRenamed(), { it.toDouble() }))
    )

    /**
     * Default 0.1 with a negative-value rejection. It is tagged ANDROID only.
     */
    val initPositionStdDevForSubpath: Setting<Double> = Setting(
        "initPositionStdDevForSubpath",
        0.1,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toDouble() },
        Rejections.negative<Double>(),
        emptyList()
    )

    /**
     * Default 1.0, ten times the 0.1 of initPositionStdDevForSubpath. Both carry the same
     * negative-value rejection, but nothing ties the two values together.
     */
    val minInitPositionStdDev: Setting<Double> = Setting(
        "minInitPositionStdDev",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toDouble() },
        Rejections.negative<Double>(),
        emptyList()
    )

    /**
     * The default 0.9 lies between the bounds 0.0 and 1.0 handed to Rejections.outsideRange.
     * Whether the bounds themselves are allowed depends on that rejection's own code.
     */
    val minEffectiveNumber: Setting<Double> = Setting(
        "minEffectiveNumber",
        0.9,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toDouble() },
        Rejections.outsideRange(0.0, 1.0),
        emptyList()
    )

    /**
     * Default 1.25, tagged for both ANDROID and IOS, with a negative-value rejection.
     */
    val stdToUncertaintyRadiusFactor: Setting<Double> = Setting(
        "stdToUncertaintyRadiusFactor",
        1.25,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        Rejections.negative<Double>(),
        emptyList()
    )

    val radioReinitThresh_android: Setting<Double> = Setting(
        "radioReinitThresh_android",
        0.9181,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.FREQUENT),
        { it.toString() },
        { it.toDouble() },
        null,
        listOf(LegacySetting("wifiReinitThresh", SettingHistory.Renames.reinitThresholdsRenamed(), { it.toDouble() }))
    )

    /**
     * Shares its default 1.275 with radioReinitGlobalThresh_android. Each has its own legacy key
     * under reinitThresholdsRenamed.
     */
    val radioReinitFloorThresh_android: Setting<Double> = Setting(
        "radioReinitFloorThresh_android",
        1.275,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        listOf(LegacySetting("wifiReinitFloorThresh", SettingHistory.Renames.reinitThresholdsRenamed(), { it.toDouble() }))
    )

    /**
     * Same default, tags and rename source as the floor threshold above, with the older key
     * "wifiReinitGlobalThresh".
     */
    val radioReinitGlobalThresh_android: Setting<Double> = Setting(
        "radioReinitGlobalThresh_android",
        1.275,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        listOf(LegacySetting("wifiReinitGlobalThresh", SettingHistory.Renames.reinitThresholdsRenamed(), { it.toDouble() }))
    )

    /**
     * Default 2.0 with no rejection argument and no older key.
     */
    val quickRadioReinitThreshFactor_android: Setting<Double> = Setting(
        "quickRadioReinitThreshFactor_android",
        2.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * The default 0.0 is not negative, so it passes its own negative-value rejection.
     * extraSerializedPairs writes this value back under "minWifiLikelihood".
     */
    val minRadioLikelihood_android: Setting<Double> = Setting(
        "minRadioLikelihood_android",
        0.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        Rejections.negative<Double>(),
        listOf(LegacySetting("minWifiLikelihood", SettingHistory.Renames.radioSettingsRenamed(), { it.toDouble() }))
    )

    /**
     * The default -100.0 is negative and no rejection argument is passed. The value is also
     * written under the older key "minWifiExpectedLevel" by extraSerializedPairs.
     */
    val minRadioExpectedLevel_android: Setting<Double> = Setting(
        "minRadioExpectedLevel_android",
        -100.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.FREQUENT),
        { it.toString() },
        { it.toDouble() },
        null,
        listOf(LegacySetting("minWifiExpectedLevel", SettingHistory.Renames.radioSettingsRenamed(), { it.toDouble() }))
    )

    val radioMeasurementVariance_android: Setting<Double> = Setting(
        "radioMeasurementVariance_android",
        80.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        listOf(LegacySetting("bluetoothMeasurementVariance", SettingHistory.Renames.radioSettingsRenamed(), { it.toDouble() }))
    )

    /**
     * The older key "minNrWifi" is parsed with toInt, so a stored older value like "2.0" throws
     * NumberFormatException. Default 2, one below minNrRadioForReinit's 3.
     */
    val minNrRadio_android: Setting<Int> = Setting(
        "minNrRadio_android",
        2,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.FREQUENT),
        { it.toString() },
        { it.toInt() },
        null,
        listOf(LegacySetting("minNrWifi", SettingHistory.Renames.radioSettingsRenamed(), { it.toInt() }))
    )

    /**
     * Boolean settings parse with String.toBoolean, which gives true only for "true" in any letter
     * case. So "1", "yes" or a misspelling reads as false without an error, and the serializer
     * writes "true" or "false".
     */
    val usePressure: Setting<Boolean> = Setting(
        "usePressure",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default true, tagged ANDROID only, with no rejection argument and no older key.
     */
    val allowNetworkMapBasedFloorTransitions: Setting<Boolean> = Setting(
        "allowNetworkMapBasedFloorTransitions",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * The only setting here tagged EXPERIMENTAL. Its default is false.
     */
    val teleportThroughFloorConnectingLinks: Setting<Boolean> = Setting(
        "teleportThroughFloorConnectingLinks",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.EXPERIMENTAL),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default 1.5, paired by name with stdDevMax's 20.0. No rejection argument checks that the
     * minimum stays below the maximum; the two are separate Setting objects.
     */
    val stdDevMin: Setting<Double> = Setting(
        "stdDevMin",
        1.5,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * The default 20.0 equals posStdDevThreshold's default, but each is its own Setting with no
     * link between them.
     */
    val stdDevMax: Setting<Double> = Setting(
        "stdDevMax",
        20.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0 and no rejection argument, so negative text such as "-3" parses into a value.
     */
    val nonStandardUpdateThreshold_android: Setting<Int> = Setting(
        "nonStandardUpdateThreshold_android",
        0,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Lists the same older key, "stepsToUnconfirmed", as stepsToUnconfirmed_ios. A stored value
     * under that key is therefore named by both settings, which default to 5 and 10 here.
     */
    val stepsToUnconfirmed_android: Setting<Int> = Setting(
        "stepsToUnconfirmed_android",
        5,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() },
        { it.toInt() },
        null,
        listOf(LegacySetting("stepsToUnconfirmed", SettingHistory.Renames.stepSettingsRenamed(), { it.toInt() }))
    )

    /**
     * The IOS counterpart of the setting above: tagged IOS instead of ANDROID, default 10 instead
     * of 5, and the same legacy entry.
     */
    val stepsToUnconfirmed_ios: Setting<Int> = Setting(
        "stepsToUnconfirmed_ios",
        10,
        Int::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() },
        { it.toInt() },
        null,
        listOf(LegacySetting("stepsToUnconfirmed", SettingHistory.Renames.stepSettingsRenamed(), { it.toInt() }))
    )

    /**
     * Default 10, the same as nbrOfLocationNotAvailableThreshold and stepsToUnconfirmed_ios.
     * Nothing in this group ties these values together.
     */
    val stepsToNoLocationAvailable: Setting<Int> = Setting(
        "stepsToNoLocationAvailable",
        10,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Default 3, one above minNrRadio_android's 2. It has no older key.
     */
    val minNrRadioForReinit: Setting<Int> = Setting(
        "minNrRadioForReinit",
        3,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * The older key "wifiReinitCounterThreshold" is parsed with toInt. This is the last of the
     * seven values that extraSerializedPairs writes back.
     */
    val radioReinitCounterThreshold_android: Setting<Int> = Setting(
        "radioReinitCounterThreshold_android",
        2,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toInt() },
        null,
        listOf(LegacySetting("wifiReinitCounterThreshold", SettingHistory.Renames.radioSettingsRenamed(), { it.toInt() }))
    )

    /**
     * The first of five radio-tagged booleans that follow one another. This one defaults to false,
     * while the local, floor and global enable flags default to true.
     */
    val alwaysDoGlobalReinit: Setting<Boolean> = Setting(
        "alwaysDoGlobalReinit",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default true. It shares its tags and lambdas with the floor and global enable flags below.
     */
    val localReinitEnabled: Setting<Boolean> = Setting(
        "localReinitEnabled",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default true, with the same tags as localReinitEnabled.
     */
    val floorReinitEnabled: Setting<Boolean> = Setting(
        "floorReinitEnabled",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default true. Each of the three enable flags is a separate Setting and can be switched on
     * its own.
     */
    val globalReinitEnabled: Setting<Boolean> = Setting(
        "globalReinitEnabled",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default false, tagged ANDROID and RADIO.
     */
    val preventReinitInWeakRegions: Setting<Boolean> = Setting(
        "preventReinitInWeakRegions",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Enum settings pass ::class.java and store the constant's name. LikelihoodType.valueOf
     * matches names exactly, letter case included, and throws IllegalArgumentException for unknown
     * text. Renaming an enum constant therefore changes which stored text still parses.
     */
    val radioLikelihoodModelsType: Setting<LikelihoodType> = Setting(
        "radioLikelihoodModelsType",
        LikelihoodType.GAUSS,
        LikelihoodType::class.java,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.name },
        { LikelihoodType.valueOf(it) },
        null,
        emptyList()
    )

    /**
     * Default true. It is tagged DETECT_OUTSIDE_MAP along with ANDROID and RADIO.
     */
    val useDetectedRadios: Setting<Boolean> = Setting(
        "useDetectedRadios",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * The legacy lambda turns the older boolean key into a mode. "true" in any letter case becomes
     * ALWAYS, and any other text becomes NONE. For example, "TRUE" gives ALWAYS, while "false" or
     * "1" gives NONE.
     */
    val nonDetectedRadiosUsage: Setting<ReinitMode> = Setting(
        "nonDetectedRadiosUsage",
        ReinitMode.NONE,
        ReinitMode::class.java,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.name },
        { ReinitMode.valueOf(it) },
        null,
        listOf(LegacySetting("useNonDetectedRadios", SettingHistory.Renames.nonDetectedRadiosRenamed(),
            { if (it.toBoolean()) ReinitMode.ALWAYS else ReinitMode.NONE }))
    )

    /**
     * Default 10.0. The unit in the name is not converted anywhere in this group.
     */
    val recentlySeenBeaconTimeInSeconds: Setting<Double> = Setting(
        "recentlySeenBeaconTimeInSeconds",
        10.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    //Negative Info
    val numNeverSeenBeaconsIgnoredForNegInfo: Setting<Int> = Setting(
        "numNeverSeenBeaconsIgnoredForNegInfo",
        2,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Default 1.0 with no rejection argument, so zero or negative values parse.
     */
    val impactFactorForNegativeInfo: Setting<Double> = Setting(
        "impactFactorForNegativeInfo",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    //Informative Scan Check
    val useInformativeScanCheck: Setting<Boolean> = Setting(
        "useInformativeScanCheck",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default 10, tagged ANDROID, RADIO and DETECT_OUTSIDE_MAP like the rest of the
     * informative-scan settings.
     */
    val nonInformativeScansThreshold: Setting<Int> = Setting(
        "nonInformativeScansThreshold",
        10,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Default 1.1. It and the three scanMeasure settings after it share the same tags and have no
     * rejection argument.
     */
    val scanMeasureGridFactor: Setting<Double> = Setting(
        "scanMeasureGridFactor",
        1.1,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.5, with no rejection argument to hold it to any range.
     */
    val scanMeasureRelativeGridWildcardThreshold: Setting<Double> = Setting(
        "scanMeasureRelativeGridWildcardThreshold",
        0.5,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.4.
     */
    val scanMeasureInformativeThreshold: Setting<Double> = Setting(
        "scanMeasureInformativeThreshold",
        0.4,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default -90.0. It is negative and has no rejection argument, like the other level settings
     * in this group.
     */
    val scanMeasureInformativeLevel: Setting<Double> = Setting(
        "scanMeasureInformativeLevel",
        -90.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    // radio scan buffer
    val radioScanBufferMethod_android: Setting<BufferStrategy> = Setting(
        "radioScanBufferMethod_android",
        BufferStrategy.TimeWindow,
        BufferStrategy::class.java,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.name },
        { BufferStrategy.valueOf(it) },
        null,
        emptyList()
    )

    /**
     * Default -80.0. That lies between minRadioExpectedLevel_android's -100.0 and
     * minRadioMissingLevel's -75.0, but each setting stands alone.
     */
    val radioScanBufferMinRssi_android: Setting<Double> = Setting(
        "radioScanBufferMinRssi_android",
        -80.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 10, the same as radioScanBufferNumberOfStrongestMeasurements_android.
     */
    val radioScanBufferMinScanSize_android: Setting<Int> = Setting(
        "radioScanBufferMinScanSize_android",
        10,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * The older key held nanoseconds, so its lambda divides by 1e9 to get seconds. For example,
     * "2500000000" becomes 2.5. extraSerializedPairs multiplies by the same 1e9 when writing the
     * older key.
     */
    val radioScanBufferTimeThresholdInSeconds_android: Setting<Double> = Setting(
        "radioScanBufferTimeThresholdInSeconds_android",
        0.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        listOf(LegacySetting("radioScanBufferTimeThresholdInNanos_android", SettingHistory.Renames.scanBufferTimeRenamed(),
            { it.toDouble() / 1_000_000_000.0 }))
    )

    /**
     * Default 10, with no rejection argument.
     */
    val radioScanBufferNumberOfStrongestMeasurements_android: Setting<Int> = Setting(
        "radioScanBufferNumberOfStrongestMeasurements_android",
        10,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Default 0.1. It is the first of six recursiveRelative settings that share the ANDROID and
     * RADIO tags.
     */
    val recursiveRelativeProcessNoiseStdDev_android: Setting<Double> = Setting(
        "recursiveRelativeProcessNoiseStdDev_android",
        0.1,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.3, the same as recursiveRelativeUpdateStdDevThresh_android.
     */
    val recursiveRelativeMeasurementNoiseStdDev_android: Setting<Double> = Setting(
        "recursiveRelativeMeasurementNoiseStdDev_android",
        0.3,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 1.0.
     */
    val recursiveRelativeInitialStdDev_android: Setting<Double> = Setting(
        "recursiveRelativeInitialStdDev_android",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.3, with no rejection argument.
     */
    val recursiveRelativeUpdateStdDevThresh_android: Setting<Double> = Setting(
        "recursiveRelativeUpdateStdDevThresh_android",
        0.3,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * An Int with default 5. It has no rejection argument, so 0 or negative values parse.
     */
    val recursiveRelativeUpdateMinRadioThresh_android: Setting<Int> = Setting(
        "recursiveRelativeUpdateMinRadioThresh_android",
        5,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Default 0.2, the last of the recursiveRelative settings.
     */
    val recursiveRelativeUseEstimateStdDevThresh_android: Setting<Double> = Setting(
        "recursiveRelativeUseEstimateStdDevThresh_android",
        0.2,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 15.0. The negative-info settings here are separate from
     * radioMeasurementVariance_android (80.0) and its older key.
     */
    val radioLikelihoodModelsNegativeInfo_bleMeasVariance: Setting<Double> = Setting(
        "radioLikelihoodModelsNegativeInfo_bleMeasVariance",
        15.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default -1.35. Unlike radioReinitThresh_android's 0.9181, this one is negative, and neither
     * has a rejection argument.
     */
    val radioLikelihoodModelsNegativeInfo_radioReinitThresh: Setting<Double> = Setting(
        "radioLikelihoodModelsNegativeInfo_radioReinitThresh",
        -1.35,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Written with the full literal -1.4175000000000002, which Kotlin parses to exactly that
     * double value.
     */
    val radioLikelihoodModelsNegativeInfo_radioReinitFloorThresh: Setting<Double> = Setting(
        "radioLikelihoodModelsNegativeInfo_radioReinitFloorThresh",
        -1.4175000000000002,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Same default literal as the floor threshold above.
     */
    val radioLikelihoodModelsNegativeInfo_radioReinitGlobalThresh: Setting<Double> = Setting(
        "radioLikelihoodModelsNegativeInfo_radioReinitGlobalThresh",
        -1.4175000000000002,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 3, the same as minNrRadioForReinit and one above minNrRadio_android's 2.
     */
    val radioLikelihoodModelsNegativeInfo_minNrRadio: Setting<Int> = Setting(
        "radioLikelihoodModelsNegativeInfo_minNrRadio",
        3,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Default 40.0, with no rejection argument.
     */
    val radioLikelihoodModelsNegativeInfo_radioMissingVariance: Setting<Double> = Setting(
        "radioLikelihoodModelsNegativeInfo_radioMissingVariance",
        40.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default true, tagged ANDROID, RADIO and DETECT_OUTSIDE_MAP.
     */
    val reinitMeasureMinMse_normalizeWithNumParticles: Setting<Boolean> = Setting(
        "reinitMeasureMinMse_normalizeWithNumParticles",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default -75.0, higher than minRadioExpectedLevel_android's -100.0. No rejection argument is
     * passed.
     */
    val minRadioMissingLevel: Setting<Double> = Setting(
        "minRadioMissingLevel",
        -75.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DETECT_OUTSIDE_MAP),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default true, tagged ANDROID and RADIO.
     */
    val useRadioConversion: Setting<Boolean> = Setting(
        "useRadioConversion",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default 0.9. It is the first of three settings tagged STATE_MACHINE.
     */
    val floorNrProbabilityThreshold: Setting<Double> = Setting(
        "floorNrProbabilityThreshold",
        0.9,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.STATE_MACHINE),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 20.0, with no rejection argument.
     */
    val posStdDevThreshold: Setting<Double> = Setting(
        "posStdDevThreshold",
        20.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.STATE_MACHINE),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Int with default 10.
     */
    val nbrOfLocationNotAvailableThreshold: Setting<Int> = Setting(
        "nbrOfLocationNotAvailableThreshold",
        10,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.STATE_MACHINE),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Stored as the AlgorithmType constant's name and parsed with valueOf, so the text must match
     * a constant exactly. Default ORIGINAL.
     */
    val navFilterModule: Setting<AlgorithmType> = Setting(
        "navFilterModule",
        AlgorithmType.ORIGINAL,
        AlgorithmType::class.java,
        listOf(FeatureFlag.ANDROID, FeatureFlag.FREQUENT),
        { it.name },
        { AlgorithmType.valueOf(it) },
        null,
        emptyList()
    )

    /**
     * Tagged DEBUGGING along with NAVFILTER_OUTPUT. Default false.
     */
    val reportNativeStepCounterEventLocations: Setting<Boolean> = Setting(
        "reportNativeStepCounterEventLocations",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT, FeatureFlag.DEBUGGING),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Same tags and default as reportNativeStepCounterEventLocations.
     */
    val reportUndecidedLocations: Setting<Boolean> = Setting(
        "reportUndecidedLocations",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT, FeatureFlag.DEBUGGING),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default -10.0. The three outlier thresholds have no rejection argument, so their signs are
     * not checked.
     */
    val outlierRejectionMaxThreshold: Setting<Double> = Setting(
        "outlierRejectionMaxThreshold",
        -10.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.OUTLIER_REJECTION),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 30.0, the mirror in sign of outlierRejectionMaxNegDiffThreshold's -30.0.
     */
    val outlierRejectionMaxPosDiffThreshold: Setting<Double> = Setting(
        "outlierRejectionMaxPosDiffThreshold",
        30.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.OUTLIER_REJECTION),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default -30.0.
     */
    val outlierRejectionMaxNegDiffThreshold: Setting<Double> = Setting(
        "outlierRejectionMaxNegDiffThreshold",
        -30.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.OUTLIER_REJECTION),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Enum default BASIC_REJECTION, parsed by exact name through RejectionMode.valueOf.
     */
    val outlierRejectionMethod: Setting<RejectionMode> = Setting(
        "outlierRejectionMethod",
        RejectionMode.BASIC_REJECTION,
        RejectionMode::class.java,
        listOf(FeatureFlag.ANDROID, FeatureFlag.OUTLIER_REJECTION),
        { it.name },
        { RejectionMode.valueOf(it) },
        null,
        emptyList()
    )

    /**
     * Int with default 3. The four posSmoother numeric settings are tagged IOS as well, but
     * posSmootherMethod is not.
     */
    val posSmootherMaxUnfilterUpdates: Setting<Int> = Setting(
        "posSmootherMaxUnfilterUpdates",
        3,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT, FeatureFlag.IOS),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Default 0.25, paired by name with posSmootherLambdaWalking's 0.75. No rejection argument
     * limits either to a range.
     */
    val posSmootherLambdaStanding: Setting<Double> = Setting(
        "posSmootherLambdaStanding",
        0.25,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.75.
     */
    val posSmootherLambdaWalking: Setting<Double> = Setting(
        "posSmootherLambdaWalking",
        0.75,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 10.0.
     */
    val posSmootherDistanceThreshold: Setting<Double> = Setting(
        "posSmootherDistanceThreshold",
        10.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Enum default LAMBDA_FILTER. It is tagged ANDROID and NAVFILTER_OUTPUT only, with no IOS tag.
     */
    val posSmootherMethod: Setting<SmoothingMethod> = Setting(
        "posSmootherMethod",
        SmoothingMethod.LAMBDA_FILTER,
        SmoothingMethod::class.java,
        listOf(FeatureFlag.ANDROID, FeatureFlag.NAVFILTER_OUTPUT),
        { it.name },
        { SmoothingMethod.valueOf(it) },
        null,
        emptyList()
    )

    /**
     * Default 0.25, tagged ANDROID only.
     */
    val simulatorTestJumpFactor: Setting<Double> = Setting(
        "simulatorTestJumpFactor",
        0.25,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default false. It is tagged RADIO, unlike simulatorTestJumpFactor.
     */
    val simulatorTestJumpHeadingDependant: Setting<Boolean> = Setting(
        "simulatorTestJumpHeadingDependant",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default 0.5, tagged ANDROID and IOS.
     */
    val deadEndDistanceThreshold: Setting<Double> = Setting(
        "deadEndDistanceThreshold",
        0.5,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.75.
     */
    val softDeadEndFactor: Setting<Double> = Setting(
        "softDeadEndFactor",
        0.75,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 1.0 against walkingToStandingStepFreqThreshold's 0.5. No rejection argument keeps
     * the first above the second.
     */
    val standingToWalkingStepFreqThreshold: Setting<Double> = Setting(
        "standingToWalkingStepFreqThreshold",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.5.
     */
    val walkingToStandingStepFreqThreshold: Setting<Double> = Setting(
        "walkingToStandingStepFreqThreshold",
        0.5,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 2.5 against runningToWalkingStepFreqThreshold's 2.0. Both are tagged ANDROID only,
     * unlike the standing and walking pair.
     */
    val walkingToRunningStepFreqThreshold: Setting<Double> = Setting(
        "walkingToRunningStepFreqThreshold",
        2.5,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 2.0.
     */
    val runningToWalkingStepFreqThreshold: Setting<Double> = Setting(
        "runningToWalkingStepFreqThreshold",
        2.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.75, the same as posSmootherLambdaWalking.
     */
    val lambdaStepDetected: Setting<Double> = Setting(
        "lambdaStepDetected",
        0.75,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.99, with no rejection argument.
     */
    val lambdaNoStep: Setting<Double> = Setting(
        "lambdaNoStep",
        0.99,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default false, tagged ANDROID only.
     */
    val interpolateWithLevelFloor: Setting<Boolean> = Setting(
        "interpolateWithLevelFloor",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default true, tagged ANDROID only.
     */
    val useAdaptiveStepLength: Setting<Boolean> = Setting(
        "useAdaptiveStepLength",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default 1.0. The seconds in the name are not converted anywhere in this group.
     */
    val pressureUpdateIntervalTimeInSec: Setting<Double> = Setting(
        "pressureUpdateIntervalTimeInSec",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.3, three times verticalTimeUpdateStdDev's 0.1. The two values are independent.
     */
    val horizontalTimeUpdateStdDev: Setting<Double> = Setting(
        "horizontalTimeUpdateStdDev",
        0.3,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.1.
     */
    val verticalTimeUpdateStdDev: Setting<Double> = Setting(
        "verticalTimeUpdateStdDev",
        0.1,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.75, with no rejection argument.
     */
    val escalatorSpeed: Setting<Double> = Setting(
        "escalatorSpeed",
        0.75,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default true.
     */
    val useQboostingForPressureFilter: Setting<Boolean> = Setting(
        "useQboostingForPressureFilter",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default true.
     */
    val lowerRadioWeightsAtElevator: Setting<Boolean> = Setting(
        "lowerRadioWeightsAtElevator",
        true,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default false.
     */
    val allowLoopBackOnCurrentLink: Setting<Boolean> = Setting(
        "allowLoopBackOnCurrentLink",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Default 1.0 with a negative-value rejection. It is one of the few settings after the
     * state-machine group that has a rejection argument.
     */
    val minNodeDistThreshold: Setting<Double> = Setting(
        "minNodeDistThreshold",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.IOS),
        { it.toString() },
        { it.toDouble() },
        Rejections.negative<Double>(),
        emptyList()
    )

    /**
     * Default 0.02, the same as headingBiasProcessNoiseStdDev_android.
     */
    val headingBiasProcessNoiseUniformRatio_android: Setting<Double> = Setting(
        "headingBiasProcessNoiseUniformRatio_android",
        0.02,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.02.
     */
    val headingBiasProcessNoiseStdDev_android: Setting<Double> = Setting(
        "headingBiasProcessNoiseStdDev_android",
        0.02,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Tagged IOS and HEADING only, with no ANDROID tag, even though its name ends in _android.
     * Default 0.0.
     */
    val headingBiasRadioProcessNoiseUniformRatio_android: Setting<Double> = Setting(
        "headingBiasRadioProcessNoiseUniformRatio_android",
        0.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Same tags as the setting above. Default 0.14.
     */
    val headingBiasRadioProcessNoiseStdDev_android: Setting<Double> = Setting(
        "headingBiasRadioProcessNoiseStdDev_android",
        0.14,
        Double::class.javaObjectType,
        listOf(FeatureFlag.IOS, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Int with default 10.
     */
    val headingSwitcherTransitionSteps_android: Setting<Int> = Setting(
        "headingSwitcherTransitionSteps_android",
        10,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * 1.2217304763960306 rad is 70 degrees (70 × π / 180).
     */
    val headingSwitcherThresholdToNavFilterInRad_android: Setting<Double> = Setting(
        "headingSwitcherThresholdToNavFilterInRad_android",
        1.2217304763960306,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * 1.4835298641951802 rad is 85 degrees (85 × π / 180), 15 degrees above the threshold toward
     * NavFilter.
     */
    val headingSwitcherThresholdToMotionSensorInRad_android: Setting<Double> = Setting(
        "headingSwitcherThresholdToMotionSensorInRad_android",
        1.4835298641951802,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 2.0, twice maxFilteredDistanceForSteady_android's 1.0. All steady-state settings are
     * tagged POS_VARIABILITY_STATE.
     */
    val maxDistanceForSteady_android: Setting<Double> = Setting(
        "maxDistanceForSteady_android",
        2.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.POS_VARIABILITY_STATE),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 0.3, with no rejection argument.
     */
    val posFilterLambdaForSteady_android: Setting<Double> = Setting(
        "posFilterLambdaForSteady_android",
        0.3,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.POS_VARIABILITY_STATE),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 1.0.
     */
    val maxFilteredDistanceForSteady_android: Setting<Double> = Setting(
        "maxFilteredDistanceForSteady_android",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.POS_VARIABILITY_STATE),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 1.0.
     */
    val posStdDevFactorForSteady_android: Setting<Double> = Setting(
        "posStdDevFactorForSteady_android",
        1.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.POS_VARIABILITY_STATE),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default 5.0.
     */
    val maxPosStdDevForSteady_android: Setting<Double> = Setting(
        "maxPosStdDevForSteady_android",
        5.0,
        Double::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.POS_VARIABILITY_STATE),
        { it.toString() },
        { it.toDouble() },
        null,
        emptyList()
    )

    /**
     * Default false.
     */
    val requireLocationConfirmedForSteady_android: Setting<Boolean> = Setting(
        "requireLocationConfirmedForSteady_android",
        false,
        Boolean::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.POS_VARIABILITY_STATE),
        { it.toString() },
        { it.toBoolean() },
        null,
        emptyList()
    )

    /**
     * Int with default 6, twice settledCounterDecreaseSize_android's 3.
     */
    val settledCounterThreshold_android: Setting<Int> = Setting(
        "settledCounterThreshold_android",
        6,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.POS_VARIABILITY_STATE),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    /**
     * Int with default 3, with no rejection argument.
     */
    val settledCounterDecreaseSize_android: Setting<Int> = Setting(
        "settledCounterDecreaseSize_android",
        3,
        Int::class.javaObjectType,
        listOf(FeatureFlag.ANDROID, FeatureFlag.POS_VARIABILITY_STATE),
        { it.toString() },
        { it.toInt() },
        null,
        emptyList()
    )

    // Also writes the values of renamed settings under their legacy names.
    override fun extraSerializedPairs(modifiedOnly: Boolean): List<Pair<String, String?>> {
        // The value type is String? because an UNDEFINED nonDetectedRadiosUsage produces a null
        // value while the key is still written.
        val pairs = ArrayList<Pair<String, String?>>()
        // Every block below follows this rule. When modifiedOnly is false, each pair is always
        // added. When it is true, a pair is added only if that Setting's modified flag is set.
        if (!modifiedOnly || nonDetectedRadiosUsage.modified) {
            // The when has no else, so it compiles only while it covers every ReinitMode constant.
            // Adding a constant means adding a branch here. NONE and REINIT both write "false",
            // which the legacy lambda reads back as NONE.
            val s = when (nonDetectedRadiosUsage.value) {
                ReinitMode.NONE, ReinitMode.REINIT -> "false"
                ReinitMode.ALWAYS -> "true"
                ReinitMode.UNDEFINED -> null
            }
            // The key is added even when s is null, so callers receive "useNonDetectedRadios"
            // paired with null for UNDEFINED.
            pairs.add("useNonDetectedRadios" to s)
        }
        if (!modifiedOnly || radioScanBufferTimeThresholdInSeconds_android.modified) {
            pairs.add("radioScanBufferTimeThresholdInNanos_android" to (radioScanBufferTimeThresholdInSeconds_android.value * 1_000_000_000.0).toString())
        }
        // From here each older key gets the current value's plain toString, with no conversion,
        // since those legacy lambdas read the text unchanged.
        if (!modifiedOnly || minRadioLikelihood_android.modified) {
            pairs.add("minWifiLikelihood" to minRadioLikelihood_android.value.toString())
        }
        if (!modifiedOnly || minRadioExpectedLevel_android.modified) {
            pairs.add("minWifiExpectedLevel" to minRadioExpectedLevel_android.value.toString())
        }
        // The older key is "bluetoothMeasurementVariance", even though the current setting has a
        // radio name. The default 80.0 is written as "80.0".
        if (!modifiedOnly || radioMeasurementVariance_android.modified) {
            pairs.add("bluetoothMeasurementVariance" to radioMeasurementVariance_android.value.toString())
        }
        // An Int value writes as whole-number text, such as "2", which the legacy toInt lambda
        // accepts.
        if (!modifiedOnly || minNrRadio_android.modified) {
            pairs.add("minNrWifi" to minNrRadio_android.value.toString())
        }
        if (!modifiedOnly || radioReinitCounterThreshold_android.modified) {
            pairs.add("wifiReinitCounterThreshold" to radioReinitCounterThreshold_android.value.toString())
        }
        // Returns a new list on each call, in a fixed order of up to seven pairs. The list is
        // empty when modifiedOnly is true and none of the seven fields is modified.
        return pairs
    }

}
