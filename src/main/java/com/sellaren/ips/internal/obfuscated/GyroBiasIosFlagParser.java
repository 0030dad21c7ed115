/*
 * Parses an older flag string with Boolean.parseBoolean: "true" in any letter case yields true and
 * everything else yields false.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GyroBiasIosFlagParser extends Lambda implements Transform {
    public static final GyroBiasIosFlagParser INSTANCE = new GyroBiasIosFlagParser();

    GyroBiasIosFlagParser() {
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
