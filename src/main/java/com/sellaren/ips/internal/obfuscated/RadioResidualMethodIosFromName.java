/*
 * Reads a label into a RadioBiasModelType through RadioBiasModelType.fromLabel. RadioSettings
 * takes INSTANCE as the reader for radioResidualMethodIos whenever it is non-null, in preference
 * to RadioResidualMethodIosParser.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RadioResidualMethodIosFromName extends Lambda<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RadioResidualMethodIosFromName INSTANCE = new RadioResidualMethodIosFromName();

    RadioResidualMethodIosFromName() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final RadioBiasModelType invoke(String str) {
        String input = str;
        Intrinsics.checkNotNullParameter(input, "");
        // The text goes to fromLabel exactly as received, with no trimming, unlike the legacy-key
        // reader.
        return RadioBiasModelType.fromLabel(input);
    }
}
