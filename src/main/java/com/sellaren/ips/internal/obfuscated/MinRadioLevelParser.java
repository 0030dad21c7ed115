/*
 * Turns raw setting text into a Double through ValueParser. RadioSettings uses INSTANCE as the
 * reader for minRadioLevelForBiasUpdate, whose default is -90.0.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MinRadioLevelParser extends Lambda<Double> implements Transform<String, Double> {
    public static final MinRadioLevelParser INSTANCE = new MinRadioLevelParser();

    public MinRadioLevelParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Double invoke(String str) {
        // Throws on a null argument before ValueParser is called.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, Double.class);
    }
}
