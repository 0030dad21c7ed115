/*
 * One-argument function singleton that maps a string to a Double by calling ValueParser.parse with
 * Double.class.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MediumFrequencyReportingTimeParser extends Lambda implements Transform {
    public static final MediumFrequencyReportingTimeParser INSTANCE = new MediumFrequencyReportingTimeParser();

    public MediumFrequencyReportingTimeParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Swapping Double.class for another class changes the returned type without any compile
        // error, because the method returns Object.
        return ValueParser.parse(it, Double.class);
    }
}
