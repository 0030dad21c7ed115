/*
 * One-argument Lambda that hands its string to ValueParser with Double.class and returns the
 * result as Object.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HighMaxBackgroundLimitParser extends Lambda implements Transform {
    public static final HighMaxBackgroundLimitParser INSTANCE = new HighMaxBackgroundLimitParser();

    public HighMaxBackgroundLimitParser() {
        // Arity 1 tells the Kotlin Lambda base that this function takes exactly one argument, the
        // string passed to invoke.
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
