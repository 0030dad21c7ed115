/*
 * Declares the sensor and heading settings. Each Setting has a key, a default, a value type,
 * feature-flag tags, a serializer and a parser. The Boolean settings parse strings through
 * ValueParser-based parsers. gyroBias defaults to GyroBias.Companion.zero(), is tagged only for
 * Android and heading, and uses its own reader and writer. The getters return the Setting
 * instances held in the fields.
 */
package com.sellaren.ips.internal.obfuscated;

public final class SensorConfig extends SettingsGroup {

    /**
     * useGyro and useSLHeading are both on by default and are tagged for Android, iOS and heading.
     */
    private final Setting<Boolean> useGyro = new Setting<Boolean>(
            "useGyro",
            Boolean.TRUE,
            Boolean.class,
            CollectionUtils.listOfAll(new FeatureFlag[]{FeatureFlag.ANDROID, FeatureFlag.HEADING, FeatureFlag.IOS}),
            DefaultTransform.INSTANCE,
            UseGyroParser.INSTANCE,
            null,
            CollectionUtils.emptyList());

    private final Setting<Boolean> useSLHeading = new Setting<Boolean>(
            "useSLHeading",
            Boolean.TRUE,
            Boolean.class,
            CollectionUtils.listOfAll(new FeatureFlag[]{FeatureFlag.ANDROID, FeatureFlag.HEADING, FeatureFlag.IOS}),
            DefaultTransform.INSTANCE,
            UseSLHeadingParser.INSTANCE,
            null,
            CollectionUtils.emptyList());

    /**
     * The Android setting defaults to false and its iOS counterpart below defaults to true. Both
     * list the older key "useGyroBias" at the latest settings version, each read with a plain
     * Boolean.parseBoolean parser.
     */
    private final Setting<Boolean> useGyroBiasAndroid = new Setting<Boolean>(
            "useGyroBias_android",
            Boolean.FALSE,
            Boolean.class,
            CollectionUtils.listOfAll(new FeatureFlag[]{FeatureFlag.ANDROID, FeatureFlag.HEADING}),
            DefaultTransform.INSTANCE,
            GyroBiasAndroidParser.INSTANCE,
            null,
            CollectionUtils.listOf(new LegacySetting("useGyroBias", Settings.Companion.versions.getLatest(), GyroBiasAndroidFlagParser.INSTANCE)));

    private final Setting<Boolean> useGyroBiasIos = new Setting<Boolean>(
            "useGyroBias_ios",
            Boolean.TRUE,
            Boolean.class,
            CollectionUtils.listOfAll(new FeatureFlag[]{FeatureFlag.IOS, FeatureFlag.HEADING}),
            DefaultTransform.INSTANCE,
            GyroBiasIosParser.INSTANCE,
            null,
            CollectionUtils.listOf(new LegacySetting("useGyroBias", Settings.Companion.versions.getLatest(), GyroBiasIosFlagParser.INSTANCE)));

    // Falls back to the generic serializer and parser when no dedicated one is set.
    private final Setting<GyroBias> gyroBias = new Setting<GyroBias>("gyroBias",
            GyroBias.Companion.zero(),
            GyroBias.class,
            CollectionUtils.listOfAll(new FeatureFlag[]{FeatureFlag.ANDROID, FeatureFlag.HEADING}),
            GyroBiasWriter.INSTANCE == null ? (Transform) DefaultTransform.INSTANCE : GyroBiasWriter.INSTANCE,
            GyroBiasReader.INSTANCE != null ? GyroBiasReader.INSTANCE : (Transform) GyroBiasDefaultParser.INSTANCE,
            null,
            CollectionUtils.emptyList());

    public SensorConfig() {
        super();
    }

    public final Setting<Boolean> getUseGyro() {
        return useGyro;
    }

    public final Setting<Boolean> getUseSLHeading() {
        return useSLHeading;
    }

    public final Setting<Boolean> getUseGyroBiasAndroid() {
        return useGyroBiasAndroid;
    }

    public final Setting<Boolean> getUseGyroBiasIos() {
        return useGyroBiasIos;
    }

    public final Setting<GyroBias> getGyroBias() {
        return gyroBias;
    }
}
