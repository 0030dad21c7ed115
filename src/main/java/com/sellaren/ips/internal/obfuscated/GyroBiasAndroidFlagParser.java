package com.sellaren.ips.internal.obfuscated;

/**
 * Reads the legacy "useGyroBias" key for the Android setting.
 */
final class GyroBiasAndroidFlagParser extends Lambda2 implements Transform {
    public static final GyroBiasAndroidFlagParser INSTANCE = new GyroBiasAndroidFlagParser();

    GyroBiasAndroidFlagParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parse((String) o);
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any case; any other text gives false
     * rather than an error.
     */
    public final boolean parse(String it) {
        Intrinsics2.checkNotNullParameter(it, "it");

        return Boolean.parseBoolean(it);
    }
}
