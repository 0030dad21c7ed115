/*
 * Singleton Lambda that converts a string to a Double with ValueParser for the max-frequency
 * reporting time.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MaxFrequencyReportingTimeParser extends Lambda implements Transform {
    public static final MaxFrequencyReportingTimeParser INSTANCE = new MaxFrequencyReportingTimeParser();

    public MaxFrequencyReportingTimeParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        // Null input throws here, before ValueParser.parse is called, so no partial work is done.
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, Double.class);
    }
}
