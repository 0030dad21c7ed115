/*
 * One-argument Lambda that returns ValueParser's Double for a string, serving the low-tier scan
 * interval.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScanIntervalBackgroundLowParser extends Lambda implements Transform {
    public static final ScanIntervalBackgroundLowParser INSTANCE = new ScanIntervalBackgroundLowParser();

    public ScanIntervalBackgroundLowParser() {
        // Arity 1 declares to the Lambda base class that invoke takes a single argument.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, Double.class);
    }
}
