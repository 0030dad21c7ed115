/*
 * Reads the legacy radioResidualMethod text for radioResidualMethodAndroid. It first passes the
 * text through StringUtilsKt.trim with an empty char array and then passes the result to
 * RadioBiasModelType.fromLabel.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RadioResidualMethodAndroidFromTrimmed extends Lambda<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RadioResidualMethodAndroidFromTrimmed INSTANCE = new RadioResidualMethodAndroidFromTrimmed();

    RadioResidualMethodAndroidFromTrimmed() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final RadioBiasModelType invoke(String str) {
        String input = str;
        Intrinsics.checkNotNullParameter(input, "");
        // The trim step runs before the label lookup, so fromLabel receives the trimmed form
        // rather than the raw legacy text.
        return RadioBiasModelType.fromLabel(StringUtilsKt.trim(input, new char[0]));
    }
}
