/*
 * Turns a stored flag string into a Boolean with Boolean.parseBoolean, so only "true" in any
 * letter case gives true and any other text gives false.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GyroBiasAndroidFlagParser extends Lambda implements Transform {
    public static final GyroBiasAndroidFlagParser INSTANCE = new GyroBiasAndroidFlagParser();

    GyroBiasAndroidFlagParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parse((String) o);
    }

    public final boolean parse(String it) {
        Intrinsics.checkNotNullParameter(it, "it");

        return Boolean.parseBoolean(it);
    }
}
