package com.sellaren.ips.internal.obfuscated;

/**
 * Parses the high tier repetition count as an Integer, not a Double, to match Setting<Integer>.
 */
public final class RepetitionsBackgroundHighParser extends Lambda2 implements Transform {
    public static final RepetitionsBackgroundHighParser INSTANCE = new RepetitionsBackgroundHighParser();

    public RepetitionsBackgroundHighParser() {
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
