/*
 * Parses a string into a Double via ValueParser, exposed as the shared INSTANCE that
 * BleTimingConfig passes for one setting.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HighFrequencySleepTimeParser extends Lambda implements Transform {
    public static final HighFrequencySleepTimeParser INSTANCE = new HighFrequencySleepTimeParser();

    public HighFrequencySleepTimeParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        // A null string is rejected here by the Kotlin null check, which throws before ValueParser
        // is reached.
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, Double.class);
    }
}
