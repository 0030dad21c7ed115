/*
 * Converts a setting's string value to Boolean by delegating to ValueParser.parse with
 * Boolean.class. Because invoke casts its argument to String, a non-String input throws
 * ClassCastException.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GyroBiasAndroidParser extends Lambda implements Transform {
    public static final GyroBiasAndroidParser INSTANCE = new GyroBiasAndroidParser();

    public GyroBiasAndroidParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return convert((String) o);
    }

    public final Object convert(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, Boolean.class);
    }
}
