/*
 * Defines a SettingsGroup of radio, heading and step settings. Each one is a Setting built from a
 * key, a default value, a value class, feature flags, a writer from value to text, a reader from
 * text to value, and a list of legacy keys with their own readers. Every field is final and set
 * once in the constructor, and the getters return those same objects. getExtraSerializedPairs also
 * writes the iOS residual method under the two legacy keys that radioResidualMethodIos can be read
 * from, useRelativeRadio and radioResidualMethod.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields differ only in key, default, flags and converters. A new setting needs a field, a
 * constructor line and a getter.
 */
public final class RadioSettings extends SettingsGroup {
    private final Setting<Integer> bluetoothScanInterval;
    private final Setting<Boolean> enableMotionSensorsInBackground;
    private final Setting<Boolean> estimateHeadingBias;
    private final Setting<Boolean> forceDbUploads;
    private final Setting<Double> measurementNoiseStdDevForBiasUpdate;
    private final Setting<Double> measurementNoiseStdDevForLineBias;
    private final Setting<Double> minRadioLevelForBiasUpdate;
    private final Setting<Double> processNoiseStdDevForBiasUpdate;
    private final Setting<Double> processNoiseStdDevForLineBiasOffset;
    private final Setting<Double> processNoiseStdDevForLineBiasSlope;
    private final Setting<Integer> radioMapCacheSize;
    /**
     * Has legacy keys radioResidualMethod and useRelativeWifi, so it can be filled from older
     * stored keys.
     */
    private final Setting<RadioBiasModelType> radioResidualMethodAndroid;
    /**
     * Has legacy keys radioResidualMethod and useRelativeRadio. It is also the only setting whose
     * value getExtraSerializedPairs writes back under those keys.
     */
    private final Setting<RadioBiasModelType> radioResidualMethodIos;
    /**
     * The fully qualified Setting is the same class as the short Setting used elsewhere, because
     * this class is in that package and imports no other Setting.
     */
    private final com.sellaren.ips.internal.obfuscated.Setting<SimulationType> stepSimulatorMethod;
    private final com.sellaren.ips.internal.obfuscated.Setting<HeadingUpdateType> stepUpdaterMethod;
    private final Setting<Boolean> unnamedFlagTrue;
    private final Setting<Boolean> useBluetoothScans;
    private final Setting<Boolean> useHeading;
    private final Setting<Boolean> useIbeaconScans;
    private final Setting<Boolean> useStepDetect;
    private final Setting<Boolean> useWifi5GHzScans;
    private final Setting<Boolean> useWifiScans;

    public RadioSettings() {
        // Constructor arguments, in order: key, default, value class, feature flags, writer (value
        // to text), reader (text to value), a slot that every setting here leaves null, and legacy
        // keys. The Transform<T, String> and Transform<String, T> types of the enum converters fix
        // which of the two converters is the writer and which is the reader.
        this.enableMotionSensorsInBackground = new Setting<>("enableMotionSensorsInBackground_android", false, Boolean.class, CollectionUtils.singletonList(FeatureFlag.ANDROID), DefaultTransform.INSTANCE, MotionSensorsFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        // Writer and reader fall back to the default converters when none is given.
        this.stepUpdaterMethod = new com.sellaren.ips.internal.obfuscated.Setting<>("stepUpdaterMethod_android", HeadingUpdateType.HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END_LINK_TYPE, HeadingUpdateType.class, CollectionUtils.singletonList(FeatureFlag.ANDROID), StepUpdaterMethodNameWriter.INSTANCE == null ? (Transform) DefaultTransform.INSTANCE : StepUpdaterMethodNameWriter.INSTANCE, StepUpdaterMethodFromName.INSTANCE != null ? StepUpdaterMethodFromName.INSTANCE : (Transform) StepUpdaterMethodParser.INSTANCE, null, CollectionUtils.singletonList(new LegacySetting("stepUpdaterMethod", Settings.Legacy.INSTANCE.stepUpdaterSource(), StepUpdaterMethodFromTrimmed.INSTANCE)));
        // Flagged ANDROID, but its key has no _android suffix. Unlike stepUpdaterMethod it has no
        // legacy keys. Its writer emits parsingName(), and its reader turns text back into a value
        // with SimulationType.parse.
        this.stepSimulatorMethod = new com.sellaren.ips.internal.obfuscated.Setting<>("stepSimulatorMethod", SimulationType.HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS, SimulationType.class, CollectionUtils.singletonList(FeatureFlag.ANDROID), StepSimulatorMethodNameWriter.INSTANCE == null ? (Transform) DefaultTransform.INSTANCE : StepSimulatorMethodNameWriter.INSTANCE, StepSimulatorMethodFromName.INSTANCE != null ? StepSimulatorMethodFromName.INSTANCE : (Transform) StepSimulatorMethodParser.INSTANCE, null, CollectionUtils.emptyList());
        // Flagged both ANDROID and RADIO, like the other scan settings that follow.
        this.useBluetoothScans = new Setting<>("useBluetoothScans", true, Boolean.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, BluetoothScansFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        // Carries the DEPRECATED flag in addition to ANDROID and RADIO, and defaults to false.
        this.useWifiScans = new Setting<>("", false, Boolean.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DEPRECATED), DefaultTransform.INSTANCE, WifiScansFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        // Also DEPRECATED and default false, matching useWifiScans.
        this.useWifi5GHzScans = new Setting<>("useWifi5GHzScans", false, Boolean.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO, FeatureFlag.DEPRECATED), DefaultTransform.INSTANCE, Wifi5GHzScansFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        this.useIbeaconScans = new Setting<>("useIbeaconScans", true, Boolean.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, IbeaconScansFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        // The default 1300 is autoboxed to an Integer so that it matches Integer.class and the
        // Integer parser.
        this.bluetoothScanInterval = new Setting<>("bluetoothScanInterval", 1300, Integer.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, BluetoothScanIntervalParser.INSTANCE, null, CollectionUtils.emptyList());
        // The heading group (useHeading, estimateHeadingBias, useStepDetect) is flagged ANDROID
        // and HEADING, and every setting in it defaults to true.
        this.useHeading = new Setting<>("useHeading_android", true, Boolean.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING), DefaultTransform.INSTANCE, HeadingFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        this.estimateHeadingBias = new Setting<>("estimateHeadingBias_android", true, Boolean.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING), DefaultTransform.INSTANCE, HeadingBiasFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        this.useStepDetect = new Setting<>("useStepDetect", true, Boolean.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.HEADING), DefaultTransform.INSTANCE, StepDetectFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        // Default RELATIVE_CAPPED. There are two legacy readers. The radioResidualMethod text goes
        // through the trimming label reader. The useRelativeRadio text goes through
        // RelativeRadioFlagToMethod: legacy "true" becomes RELATIVE, and "false" becomes STANDARD.
        this.radioResidualMethodIos = new com.sellaren.ips.internal.obfuscated.Setting<>("radioResidualMethod_ios", RadioBiasModelType.RELATIVE_CAPPED, RadioBiasModelType.class, CollectionUtils.listOf(FeatureFlag.IOS, FeatureFlag.RADIO), RadioResidualMethodIosNameWriter.INSTANCE == null ? (Transform) DefaultTransform.INSTANCE : RadioResidualMethodIosNameWriter.INSTANCE, RadioResidualMethodIosFromName.INSTANCE != null ? RadioResidualMethodIosFromName.INSTANCE : (Transform) RadioResidualMethodIosParser.INSTANCE, null, CollectionUtils.listOf(new LegacySetting("radioResidualMethod", Settings.Legacy.INSTANCE.radioResidualSource(), RadioResidualMethodIosFromTrimmed.INSTANCE), new LegacySetting("useRelativeRadio", Settings.Legacy.INSTANCE.relativeFlagSource(), RelativeRadioFlagToMethod.INSTANCE)));
        // This is the Android counterpart of the iOS setting, with the same default and the same
        // radioResidualSource() legacy entry. Its flag key is useRelativeWifi, mapped by
        // RelativeWifiFlagToMethod: "true" becomes RELATIVE, and anything else becomes STANDARD.
        this.radioResidualMethodAndroid = new com.sellaren.ips.internal.obfuscated.Setting<>("radioResidualMethod_android", RadioBiasModelType.RELATIVE_CAPPED, RadioBiasModelType.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), RadioResidualMethodAndroidNameWriter.INSTANCE == null ? (Transform) DefaultTransform.INSTANCE : RadioResidualMethodAndroidNameWriter.INSTANCE, RadioResidualMethodAndroidFromName.INSTANCE != null ? RadioResidualMethodAndroidFromName.INSTANCE : (Transform) RadioResidualMethodAndroidParser.INSTANCE, null, CollectionUtils.listOf(new LegacySetting("radioResidualMethod", Settings.Legacy.INSTANCE.radioResidualSource(), RadioResidualMethodAndroidFromTrimmed.INSTANCE), new LegacySetting("useRelativeWifi", Settings.Legacy.INSTANCE.relativeFlagSource(), RelativeWifiFlagToMethod.INSTANCE)));
        // The noise and level settings use explicit Double.valueOf boxing so that each default
        // matches Double.class and its Double parser.
        this.processNoiseStdDevForBiasUpdate = new com.sellaren.ips.internal.obfuscated.Setting<>("processNoiseStdDevForBiasUpdate_android", Double.valueOf(0.01d), Double.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, ProcessNoiseBiasUpdateParser.INSTANCE, null, CollectionUtils.emptyList());
        this.measurementNoiseStdDevForBiasUpdate = new com.sellaren.ips.internal.obfuscated.Setting<>("measurementNoiseStdDevForBiasUpdate_android", Double.valueOf(10.0d), Double.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, MeasurementNoiseBiasUpdateParser.INSTANCE, null, CollectionUtils.emptyList());
        this.processNoiseStdDevForLineBiasSlope = new com.sellaren.ips.internal.obfuscated.Setting<>("processNoiseStdDevForLineBiasSlope_android", Double.valueOf(0.01d), Double.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, ProcessNoiseLineBiasSlopeParser.INSTANCE, null, CollectionUtils.emptyList());
        this.processNoiseStdDevForLineBiasOffset = new com.sellaren.ips.internal.obfuscated.Setting<>("processNoiseStdDevForLineBiasOffset_android", Double.valueOf(0.1d), Double.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, ProcessNoiseLineBiasOffsetParser.INSTANCE, null, CollectionUtils.emptyList());
        this.measurementNoiseStdDevForLineBias = new com.sellaren.ips.internal.obfuscated.Setting<>("measurementNoiseStdDevForLineBias_android", Double.valueOf(10.0d), Double.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, MeasurementNoiseLineBiasParser.INSTANCE, null, CollectionUtils.emptyList());
        // This is the one negative default in the group, -90.0. The reader must therefore accept a
        // leading minus sign.
        this.minRadioLevelForBiasUpdate = new com.sellaren.ips.internal.obfuscated.Setting<>("minRadioLevelForBiasUpdate_android", Double.valueOf(-90.0d), Double.class, CollectionUtils.listOf(FeatureFlag.ANDROID, FeatureFlag.RADIO), DefaultTransform.INSTANCE, MinRadioLevelParser.INSTANCE, null, CollectionUtils.emptyList());
        // Android-only flag that defaults to true, read with ForceFlagParser.
        this.unnamedFlagTrue = new Setting<>("", true, Boolean.class, CollectionUtils.singletonList(FeatureFlag.ANDROID), DefaultTransform.INSTANCE, ForceFlagParser.INSTANCE, null, CollectionUtils.emptyList());
        // The key is spelled forceDBUploads with a capital DB, unlike the field and the getter.
        // Searches for the stored key must use that spelling.
        this.forceDbUploads = new Setting<>("forceDBUploads", false, Boolean.class, CollectionUtils.singletonList(FeatureFlag.ANDROID), DefaultTransform.INSTANCE, ForceDbUploadsParser.INSTANCE, null, CollectionUtils.emptyList());
        // Android-only Integer setting with default 300, read with RadioMapCacheSizeParser.
        this.radioMapCacheSize = new Setting<>("radioMapCacheSize_android", 300, Integer.class, CollectionUtils.singletonList(FeatureFlag.ANDROID), DefaultTransform.INSTANCE, RadioMapCacheSizeParser.INSTANCE, null, CollectionUtils.emptyList());
    }

    public final Setting<Boolean> getEnableMotionSensorsInBackground() {
        return this.enableMotionSensorsInBackground;
    }

    /**
     * Returns the field itself, so every caller shares one Setting instance.
     */
    public final com.sellaren.ips.internal.obfuscated.Setting<HeadingUpdateType> getStepUpdaterMethod() {
        return this.stepUpdaterMethod;
    }

    public final com.sellaren.ips.internal.obfuscated.Setting<SimulationType> getStepSimulatorMethod() {
        return this.stepSimulatorMethod;
    }

    public final Setting<Boolean> getUseBluetoothScans() {
        return this.useBluetoothScans;
    }

    @Override // com.sellaren.ips.internal.obfuscated.SettingsGroup
    protected List<Pair<String, String>> getExtraSerializedPairs(boolean onlyIfSet) {
        List<Pair<String, String>> values = new ArrayList<>();
        // When onlyIfSet is false the pairs are always produced. When it is true they are produced
        // only if the iOS setting reports isModified.
        if (!onlyIfSet || this.radioResidualMethodIos.isModified()) {
            RadioBiasModelType method = this.radioResidualMethodIos.getValue();
            String str = null;
            if (method != null) {
                // Maps the method to the legacy flag. STANDARD gives "false", and RELATIVE and
                // RECURSIVE_RELATIVE give "true". Any other value, such as the default
                // RELATIVE_CAPPED, leaves str null, so the pair becomes ("useRelativeRadio",
                // null).
                switch (method) {
                    case STANDARD:
                        str = "false";
                        break;
                    case RELATIVE:
                    case RECURSIVE_RELATIVE:
                        str = "true";
                        break;
                    default:
                        break;
                }
            }
            // This pair is added even when str is null.
            values.add(TuplesKt.to("useRelativeRadio", str));
            // The label is wrapped in double quotes, unlike the bare true or false in the flag
            // pair. A label L is therefore written as "L" with its quotes.
            values.add(TuplesKt.to("radioResidualMethod", "\"" + this.radioResidualMethodIos.getValue().getLabel() + "\""));
        }
        return values;
    }

    public final Setting<Boolean> getUseWifiScans() {
        return this.useWifiScans;
    }

    public final Setting<Boolean> getUseWifi5GHzScans() {
        return this.useWifi5GHzScans;
    }

    public final Setting<Boolean> getUseIbeaconScans() {
        return this.useIbeaconScans;
    }

    public final Setting<Integer> getBluetoothScanInterval() {
        return this.bluetoothScanInterval;
    }

    public final Setting<Boolean> getUseHeading() {
        return this.useHeading;
    }

    public final Setting<Boolean> getEstimateHeadingBias() {
        return this.estimateHeadingBias;
    }

    public final Setting<Boolean> getUseStepDetect() {
        return this.useStepDetect;
    }

    public final Setting<RadioBiasModelType> getRadioResidualMethodIos() {
        return this.radioResidualMethodIos;
    }

    public final Setting<RadioBiasModelType> getRadioResidualMethodAndroid() {
        return this.radioResidualMethodAndroid;
    }

    public final Setting<Double> getProcessNoiseStdDevForBiasUpdate() {
        return this.processNoiseStdDevForBiasUpdate;
    }

    public final Setting<Double> getMeasurementNoiseStdDevForBiasUpdate() {
        return this.measurementNoiseStdDevForBiasUpdate;
    }

    public final Setting<Double> getProcessNoiseStdDevForLineBiasSlope() {
        return this.processNoiseStdDevForLineBiasSlope;
    }

    public final Setting<Double> getProcessNoiseStdDevForLineBiasOffset() {
        return this.processNoiseStdDevForLineBiasOffset;
    }

    public final Setting<Double> getMeasurementNoiseStdDevForLineBias() {
        return this.measurementNoiseStdDevForLineBias;
    }

    public final Setting<Double> getMinRadioLevelForBiasUpdate() {
        return this.minRadioLevelForBiasUpdate;
    }

    /**
     * Returns the Android-only flag that ForceFlagParser reads, which defaults to true.
     */
    public final Setting<Boolean> getUnnamedFlagTrue() {
        return this.unnamedFlagTrue;
    }

    public final Setting<Boolean> getForceDbUploads() {
        return this.forceDbUploads;
    }

    /**
     * Returns the radio map cache size setting, default 300.
     */
    public final Setting<Integer> getRadioMapCacheSize() {
        return this.radioMapCacheSize;
    }
}
