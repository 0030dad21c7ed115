/*
 * Reads the pressure flag by handing the string to ValueParser.parse with Boolean.class. invoke
 * casts its argument to String and rejects null.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PressureEnabledParser extends Lambda implements Transform {
    public static final PressureEnabledParser INSTANCE = new PressureEnabledParser();

    public PressureEnabledParser() {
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
