/*
 * Turns raw setting text into a Double through ValueParser. RadioSettings uses INSTANCE as the
 * reader for processNoiseStdDevForBiasUpdate, whose default is 0.01.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProcessNoiseBiasUpdateParser extends Lambda<Double> implements Transform<String, Double> {
    public static final ProcessNoiseBiasUpdateParser INSTANCE = new ProcessNoiseBiasUpdateParser();

    public ProcessNoiseBiasUpdateParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Double invoke(String str) {
        // Throws on a null argument before ValueParser is called.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, Double.class);
    }
}
