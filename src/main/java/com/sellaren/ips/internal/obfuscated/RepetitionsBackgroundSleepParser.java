/*
 * Converts a string to an Integer with ValueParser for the sleep-tier repetition count, whose
 * default is 1.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RepetitionsBackgroundSleepParser extends Lambda implements Transform {
    public static final RepetitionsBackgroundSleepParser INSTANCE = new RepetitionsBackgroundSleepParser();

    public RepetitionsBackgroundSleepParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Casts then forwards; a null gets through the cast and is rejected inside parseValue.
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, Integer.class);
    }
}
