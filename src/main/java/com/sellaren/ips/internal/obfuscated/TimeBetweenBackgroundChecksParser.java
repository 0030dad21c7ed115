/*
 * Singleton parser that maps a string to a Double via ValueParser for the background check
 * interval, default 10.0.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TimeBetweenBackgroundChecksParser extends Lambda implements Transform {
    public static final TimeBetweenBackgroundChecksParser INSTANCE = new TimeBetweenBackgroundChecksParser();

    public TimeBetweenBackgroundChecksParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Any non-String argument throws ClassCastException here; null passes through to the check
        // in parseValue.
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, Double.class);
    }
}
