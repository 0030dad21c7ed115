/*
 * Groups the pressure settings. It holds one Boolean setting keyed "pressureEnabledMap", off by
 * default and tagged EXPERIMENTAL, which is written with DefaultTransform, read back with
 * PressureEnabledParser, and has no legacy keys.
 */
package com.sellaren.ips.internal.obfuscated;

public final class PressureConfig extends SettingsGroup {

    private final Setting<Boolean> pressureEnabledMap = new Setting<Boolean>(
            "pressureEnabledMap",
            Boolean.FALSE,
            Boolean.class,
            CollectionUtils.listOf(FeatureFlag.EXPERIMENTAL),
            DefaultTransform.INSTANCE,
            PressureEnabledParser.INSTANCE,
            null,
            CollectionUtils.emptyList());

    public PressureConfig() {
        super();
    }

    public final Setting<Boolean> getPressureEnabledMap() {
        return pressureEnabledMap;
    }
}
