/*
 * Converts a string into a GyroBias by passing it to ValueParser.parse with GyroBias.class. invoke
 * casts its argument to String first, and a null string fails the non-null check.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GyroBiasDefaultParser extends Lambda implements Transform {
    public static final GyroBiasDefaultParser INSTANCE = new GyroBiasDefaultParser();

    public GyroBiasDefaultParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return convert((String) o);
    }

    public final Object convert(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, GyroBias.class);
    }
}
