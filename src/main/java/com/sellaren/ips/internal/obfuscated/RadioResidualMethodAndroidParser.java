/*
 * A generic reader that turns text into a RadioBiasModelType through ValueParser. RadioSettings
 * uses it for radioResidualMethodAndroid only when RadioResidualMethodAndroidFromName.INSTANCE is
 * null.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RadioResidualMethodAndroidParser extends Lambda<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RadioResidualMethodAndroidParser INSTANCE = new RadioResidualMethodAndroidParser();

    public RadioResidualMethodAndroidParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public RadioBiasModelType invoke(String str) {
        // Throws on a null argument before ValueParser is called.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, RadioBiasModelType.class);
    }
}
