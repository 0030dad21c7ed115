/*
 * Turns raw setting text into a Double through ValueParser. RadioSettings uses INSTANCE as the
 * reader for measurementNoiseStdDevForBiasUpdate, whose default is 10.0.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MeasurementNoiseBiasUpdateParser extends Lambda<Double> implements Transform<String, Double> {
    public static final MeasurementNoiseBiasUpdateParser INSTANCE = new MeasurementNoiseBiasUpdateParser();

    public MeasurementNoiseBiasUpdateParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Double invoke(String str) {
        // Throws on a null argument before ValueParser is called.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, Double.class);
    }
}
