/*
 * Parses a string into a Double with ValueParser for the step-detection threshold setting, default
 * 30.0.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StepDetectionTimeParser extends Lambda implements Transform {
    public static final StepDetectionTimeParser INSTANCE = new StepDetectionTimeParser();

    public StepDetectionTimeParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        // The null check throws, naming the parameter it, before any parsing begins.
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, Double.class);
    }
}
