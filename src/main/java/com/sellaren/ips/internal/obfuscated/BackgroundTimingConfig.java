/*
 * Builds eleven background-timing Setting objects once, in the constructor, and exposes each
 * through a getter that returns that same stored instance. Every setting gets a string key, a
 * default, a value class, the flags ANDROID and BACKGROUND, DefaultTransform.INSTANCE and its own
 * parser singleton, then null and an empty list. The parsers turn a string into a Double, or into
 * an Integer for the three repetition settings, matching each field's type parameter. The settings
 * form three tiers (high, low, sleep), each with a scan interval and a repetition count, plus a
 * check interval and four limits.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Only the constructor and getters are declared here; whatever SettingsGroup provides is inherited
 * unchanged.
 */
public final class BackgroundTimingConfig extends SettingsGroup {

    /**
     * Default 10.0; the key ends in InSec, so the value reads as seconds between background
     * checks.
     */
    private final Setting<Double> timeBetweenBackgroundChecks;
    /**
     * High-tier scan interval, default 6.0; across the tiers the interval defaults rise (6.0,
     * 30.0, 300.0) while the repetition defaults fall (3, 2, 1).
     */
    private final Setting<Double> scanIntervalBackgroundHigh;
    /**
     * Integer setting, default 3; pairing it with a Double parser would still compile, because
     * invoke returns Object, but would put a Double inside a Setting<Integer>.
     */
    private final Setting<Integer> repetitionsBackgroundHigh;
    /**
     * Low-tier scan interval, default 30.0, five times the high tier's 6.0.
     */
    private final Setting<Double> scanIntervalBackgroundLow;
    /**
     * Low-tier repetition count, default 2, parsed as an Integer like the other repetition
     * settings.
     */
    private final Setting<Integer> repetitionsBackgroundLow;
    /**
     * Sleep-tier scan interval, default 300.0, ten times the low tier's 30.0.
     */
    private final Setting<Double> scanIntervalBackgroundSleep;
    /**
     * Sleep-tier repetition count, default 1, the smallest of the three repetition defaults.
     */
    private final Setting<Integer> repetitionsBackgroundSleep;
    /**
     * Default 60.0, one minute if read as seconds per the InSec key suffix.
     */
    private final Setting<Double> highMaxNetworkLimit;
    /**
     * Default 3600.0, which as seconds is 60 × 60, one hour, and sixty times the high network
     * limit of 60.0.
     */
    private final Setting<Double> highMaxBackgroundLimit;
    /**
     * Default 300.0, five times the high network limit; as seconds, five minutes.
     */
    private final Setting<Double> lowMaxNetworkLimit;
    /**
     * Default 604800.0, which as seconds is 7 × 24 × 3600, one week, and the largest default here.
     */
    private final Setting<Double> lowMaxBackgroundLimit;

    /**
     * Creates every Setting eagerly, so all fields are non-null once construction ends and the
     * getters never build anything. The transform, flag list, seventh and eighth arguments are
     * identical for all eleven; only the key, default, value class and parser vary.
     */
    public BackgroundTimingConfig() {

        // Time Between Background Checks
        timeBetweenBackgroundChecks = new Setting<>("timeBetweenBackgroundChecksInSec",
                10.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                TimeBetweenBackgroundChecksParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Scan Interval Background High
        scanIntervalBackgroundHigh = new Setting<>("scanIntervalInBackgroundHighForBTInSec",
                6.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                ScanIntervalBackgroundHighParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Repetitions Background High
        repetitionsBackgroundHigh = new Setting<>("repetitionsInBackgroundHighForBT",
                3,
                Integer.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                RepetitionsBackgroundHighParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Scan Interval Background Low
        scanIntervalBackgroundLow = new Setting<>("scanIntervalInBackgroundLowForBTInSec",
                30.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                ScanIntervalBackgroundLowParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Repetitions Background Low
        repetitionsBackgroundLow = new Setting<>("repetitionsInBackgroundLowForBT",
                2,
                Integer.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                RepetitionsBackgroundLowParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Scan Interval Background Sleep
        scanIntervalBackgroundSleep = new Setting<>("scanIntervalInBackgroundSleepForBTInSec",
                300.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                ScanIntervalBackgroundSleepParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Repetitions Background Sleep
        repetitionsBackgroundSleep = new Setting<>("repetitionsInBackgroundSleepForBT",
                1,
                Integer.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                RepetitionsBackgroundSleepParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // High Network Time Limit
        highMaxNetworkLimit = new Setting<>("highMaxNetworkLimitInSec",
                60.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                HighMaxNetworkLimitParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // High Background Time Limit
        highMaxBackgroundLimit = new Setting<>("highMaxBackgroundLimitInSec",
                3600.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                HighMaxBackgroundLimitParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Low Network Time Limit
        lowMaxNetworkLimit = new Setting<>("lowMaxNetworkLimitInSec",
                300.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                LowMaxNetworkLimitParser.INSTANCE,
                null,
                CollectionUtils.emptyList());

        // Low Background Time Limit
        lowMaxBackgroundLimit = new Setting<>("lowMaxBackgroundLimitInSec",
                604800.0,
                Double.class,
                CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.BACKGROUND),
                DefaultTransform.INSTANCE,
                LowMaxBackgroundLimitParser.INSTANCE,
                null,
                CollectionUtils.emptyList());
    }

    /**
     * Returns the field itself, so all callers share one Setting object per key; each getter below
     * does the same.
     */
    public final Setting<Double> getTimeBetweenBackgroundChecks() {
        return timeBetweenBackgroundChecks;
    }

    public final Setting<Double> getScanIntervalBackgroundHigh() {
        return scanIntervalBackgroundHigh;
    }

    public final Setting<Integer> getRepetitionsBackgroundHigh() {
        return repetitionsBackgroundHigh;
    }

    public final Setting<Double> getScanIntervalBackgroundLow() {
        return scanIntervalBackgroundLow;
    }

    public final Setting<Integer> getRepetitionsBackgroundLow() {
        return repetitionsBackgroundLow;
    }

    public final Setting<Double> getScanIntervalBackgroundSleep() {
        return scanIntervalBackgroundSleep;
    }

    public final Setting<Integer> getRepetitionsBackgroundSleep() {
        return repetitionsBackgroundSleep;
    }

    public final Setting<Double> getHighMaxNetworkLimit() {
        return highMaxNetworkLimit;
    }

    public final Setting<Double> getHighMaxBackgroundLimit() {
        return highMaxBackgroundLimit;
    }

    public final Setting<Double> getLowMaxNetworkLimit() {
        return lowMaxNetworkLimit;
    }

    public final Setting<Double> getLowMaxBackgroundLimit() {
        return lowMaxBackgroundLimit;
    }
}
