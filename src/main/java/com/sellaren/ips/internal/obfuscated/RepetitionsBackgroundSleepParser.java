package com.sellaren.ips.internal.obfuscated;

/**
 * Parses the sleep tier repetition count as an Integer, to match its Setting<Integer>.
 */
public final class RepetitionsBackgroundSleepParser extends Lambda2 implements Transform {
    public static final RepetitionsBackgroundSleepParser INSTANCE = new RepetitionsBackgroundSleepParser();

    public RepetitionsBackgroundSleepParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The input must be a String; any other type fails at this cast.
        return parseValue((String) o);
    }

    public final Object parseValue(String it) {
        Intrinsics2.checkParameterIsNotNull(it, "it");
        return ValueParser.parse(it, Integer.class);
    }
}
