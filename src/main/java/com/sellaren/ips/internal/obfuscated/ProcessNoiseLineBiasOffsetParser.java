/*
 * Turns raw setting text into a Double through ValueParser. RadioSettings uses INSTANCE as the
 * reader for processNoiseStdDevForLineBiasOffset, whose default is 0.1.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProcessNoiseLineBiasOffsetParser extends Lambda<Double> implements Transform<String, Double> {
    public static final ProcessNoiseLineBiasOffsetParser INSTANCE = new ProcessNoiseLineBiasOffsetParser();

    public ProcessNoiseLineBiasOffsetParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Double invoke(String str) {
        // Throws on a null argument before ValueParser is called.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, Double.class);
    }
}
