package com.sellaren.ips.internal.obfuscated;

/**
 * Reads the legacy "useGyroBias" key for the iOS setting.
 */
final class GyroBiasIosFlagParser extends Lambda2 implements Transform {
    public static final GyroBiasIosFlagParser INSTANCE = new GyroBiasIosFlagParser();

    GyroBiasIosFlagParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parse((String) o);
    }

    /**
     * Any text other than "true", ignoring case, becomes false instead of failing.
     */
    public final boolean parse(String it) {
        Intrinsics2.checkNotNullParameter(it, "it");

        return Boolean.parseBoolean(it);
    }
}
