/*
 * Builds ten BLE timing Setting objects: a reporting time and a sleep time for each of four levels
 * (max, high, medium, low), plus an inside-time threshold and a step-detection threshold. All are
 * Double settings, each with its own Double parser, tagged ANDROID and ADAPTIVE_SCANNING, and the
 * two low-level settings also carry DEPRECATED. Settings are created once in the constructor and
 * each getter returns the stored instance.
 */
package com.sellaren.ips.internal.obfuscated;

public final class BleTimingConfig extends SettingsGroup {

    /**
     * Default 1.3, the same as the high level's reporting time; the two differ only in key and
     * parser class.
     */
    private final Setting<Double> maxFrequencyReportingTime;
    /**
     * Default 1.3; reporting time only rises, to 2.0, at the medium and low levels.
     */
    private final Setting<Double> highFrequencyReportingTime;
    /**
     * Default 2.0; this field is not final, but this class assigns it only in the constructor, so
     * its getter keeps returning one instance.
     */
    private Setting<Double> mediumFrequencyReportingTime;
    /**
     * Default 2.0, tagged DEPRECATED in addition to ANDROID and ADAPTIVE_SCANNING.
     */
    private final Setting<Double> lowFrequencyReportingTime;
    /**
     * Default 0D, a zero sleep time shared with the high level, so a non-zero sleep default first
     * appears at the medium level with 30.0.
     */
    private final Setting<Double> maxFrequencySleepTime;
    /**
     * Default 0D, identical to the max level.
     */
    private final Setting<Double> highFrequencySleepTime;
    /**
     * Default 30.0; like the medium reporting field, not declared final yet assigned only in the
     * constructor.
     */
    private Setting<Double> mediumFrequencySleepTime;
    /**
     * Default 70.0, the largest sleep default, and tagged DEPRECATED.
     */
    private final Setting<Double> lowFrequencySleepTime;
    /**
     * Default 120.0; as seconds, per the InSec in its key, that is two minutes, four times the
     * step-detection default of 30.0.
     */
    private final Setting<Double> insideTimeThreshold;
    /**
     * Default 30.0, parsed by StepDetectionTimeParser, whose class name omits the Threshold that
     * the field and key carry.
     */
    private final Setting<Double> stepDetectionTimeThreshold;

    /**
     * Every key ends in _android and every default is a Double matching Double.class. The
     * transform and the last two arguments are the same throughout; only key, default, flag list
     * and parser differ.
     */
    public BleTimingConfig() {

        // Max Frequency Reporting Time
        maxFrequencyReportingTime = new Setting<>("bleReportingTimeMaxFrequency_android",
                1.3,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING),
                DefaultTransform.INSTANCE,
                MaxFrequencyReportingTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // High Frequency Reporting Time
        highFrequencyReportingTime = new Setting<>("bleReportingTimeHighFrequency_android",
                1.3,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING),
                DefaultTransform.INSTANCE,
                HighFrequencyReportingTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Medium Frequency Reporting Time
        mediumFrequencyReportingTime = new Setting<>("bleReportingTimeMediumFrequency_android",
                2.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING),
                DefaultTransform.INSTANCE,
                MediumFrequencyReportingTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Low Frequency Reporting Time
        lowFrequencyReportingTime = new Setting<>("bleReportingTimeLowFrequency_android",
                2.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING, FeatureFlag.DEPRECATED),
                DefaultTransform.INSTANCE,
                LowFrequencyReportingTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Max Frequency Sleep Time
        maxFrequencySleepTime = new Setting<>("bleSleepTimeMaxFrequency_android",
                0D,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING),
                DefaultTransform.INSTANCE,
                MaxFrequencySleepTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // High Frequency Sleep Time
        highFrequencySleepTime = new Setting<>("bleSleepTimeHighFrequency_android",
                0D,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING),
                DefaultTransform.INSTANCE,
                HighFrequencySleepTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Medium Frequency Sleep Time
        mediumFrequencySleepTime = new Setting<>("bleSleepTimeMediumFrequency_android",
                30.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING),
                DefaultTransform.INSTANCE,
                MediumFrequencySleepTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Low Frequency Sleep Time
        lowFrequencySleepTime = new Setting<>("bleSleepTimeLowFrequency_android",
                70.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING, FeatureFlag.DEPRECATED),
                DefaultTransform.INSTANCE,
                LowFrequencySleepTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Inside Time Threshold
        insideTimeThreshold = new Setting<>("insideTimeInSecThreshold_android",
                120.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING),
                DefaultTransform.INSTANCE,
                InsideTimeThresholdParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Step Detection Time Threshold
        stepDetectionTimeThreshold = new Setting<>("deviceStepDetectionTimeThreshold_android",
                30.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.ADAPTIVE_SCANNING),
                DefaultTransform.INSTANCE,
                StepDetectionTimeParser.INSTANCE,
                null,
                CollectionUtils.emptyList());
    }

    /**
     * Hands back the stored field, so every caller shares one Setting per key; the getters below
     * behave alike.
     */
    public final Setting<Double> getMaxFrequencyReportingTime() {
        return maxFrequencyReportingTime;
    }

    public final Setting<Double> getHighFrequencyReportingTime() {
        return highFrequencyReportingTime;
    }

    public final Setting<Double> getMediumFrequencyReportingTime() {
        return mediumFrequencyReportingTime;
    }

    public final Setting<Double> getLowFrequencyReportingTime() {
        return lowFrequencyReportingTime;
    }

    public final Setting<Double> getMaxFrequencySleepTime() {
        return maxFrequencySleepTime;
    }

    public final Setting<Double> getHighFrequencySleepTime() {
        return highFrequencySleepTime;
    }

    public final Setting<Double> getMediumFrequencySleepTime() {
        return mediumFrequencySleepTime;
    }

    public final Setting<Double> getLowFrequencySleepTime() {
        return lowFrequencySleepTime;
    }

    public final Setting<Double> getInsideTimeThreshold() {
        return insideTimeThreshold;
    }

    public final Setting<Double> getStepDetectionTimeThreshold() {
        return stepDetectionTimeThreshold;
    }
}
