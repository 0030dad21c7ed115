package com.sellaren.ips.internal.obfuscated

/**
 * Manages settings of step detector.
 */
class StepDetectionConfig : SettingsGroup() {
    /**
     * Step length.
     */
    val stepLength = Setting(
        key = "stepLength",
        value = 0.7,
        valueType = Double::class.javaObjectType,
        availableForFlags = listOf(
            FeatureFlag.ANDROID,
            FeatureFlag.STEP_DETECT
        ),
        mapper = DefaultTransform,
        parser = { ValueParser.parse(it, Double::class.javaObjectType) },
        validator = Rejections.negative<Double>()
    )
    /**
     * Step threshold.
     */
    val stepThreshold = Setting(
        key = "stepThreshold",
        value = 0.12,
        valueType = Double::class.javaObjectType,
        availableForFlags = listOf(
            FeatureFlag.ANDROID,
            FeatureFlag.FREQUENT,
            FeatureFlag.STEP_DETECT,
            FeatureFlag.IOS
        ),
        mapper = DefaultTransform,
        parser = { ValueParser.parse(it, Double::class.javaObjectType) },
        validator = Rejections.negative<Double>()
    )
    /**
     * Minimum time difference for heading report.
     */
    val minTimeDiffForHeadingReport = Setting(
        key = "minTimeDiffForHeadingReport",
        value = 0.1,
        valueType = Double::class.javaObjectType,
        availableForFlags = listOf(
            FeatureFlag.ANDROID,
            FeatureFlag.HEADING,
            FeatureFlag.STEP_DETECT,
            FeatureFlag.NAVFILTER_OUTPUT
        ),
        mapper = DefaultTransform,
        parser = { ValueParser.parse(it, Double::class.javaObjectType) },
        validator = Rejections.negative<Double>()
    )
    /**
     * Minimum heading difference for heading report.
     */
    val minHeadingDiffForHeadingReport = Setting(
        key = "minHeadingDiffForHeadingReport",
        value = 0.05,
        valueType = Double::class.javaObjectType,
        availableForFlags = listOf(
            FeatureFlag.ANDROID,
            FeatureFlag.HEADING,
            FeatureFlag.STEP_DETECT,
            FeatureFlag.NAVFILTER_OUTPUT
        ),
        mapper = DefaultTransform,
        parser = { ValueParser.parse(it, Double::class.javaObjectType) },
        validator = Rejections.negative<Double>()
    )
    /**
     * Minimum step interval in seconds.
     */
    val minStepIntervalInSec = Setting(
        key = "minStepIntervalInSec",
        value = 0.32,
        valueType = Double::class.javaObjectType,
        availableForFlags = listOf(
            FeatureFlag.ANDROID,
            FeatureFlag.STEP_DETECT
        ),
        mapper = DefaultTransform,
        parser = { ValueParser.parse(it, Double::class.javaObjectType) }
    )
}
