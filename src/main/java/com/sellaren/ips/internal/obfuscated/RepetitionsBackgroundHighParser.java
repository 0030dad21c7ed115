/*
 * Parses a string into an Integer, not a Double, via ValueParser, for the high-tier repetition
 * count.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RepetitionsBackgroundHighParser extends Lambda implements Transform {
    public static final RepetitionsBackgroundHighParser INSTANCE = new RepetitionsBackgroundHighParser();

    public RepetitionsBackgroundHighParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Integer.class here has to agree with the Setting<Integer> field this parser serves,
        // default 3.
        return ValueParser.parse(it, Integer.class);
    }
}
