/*
 * Converts a legacy useRelativeRadio value into a RadioBiasModelType for radioResidualMethodIos.
 * The comparison is against Jackson's true token text. Only "true" gives RELATIVE, and every other
 * string gives STANDARD, never another enum value.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RelativeRadioFlagToMethod extends Lambda<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RelativeRadioFlagToMethod INSTANCE = new RelativeRadioFlagToMethod();

    RelativeRadioFlagToMethod() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final RadioBiasModelType invoke(String str) {
        String input = str;
        Intrinsics.checkNotNullParameter(input, "");
        // The comparison is exact and case-sensitive. "true" gives RELATIVE, while "TRUE", "
        // true", "false" and "" all give STANDARD.
        return Intrinsics.areEqual((Object) input, (Object) JsonToken.VALUE_TRUE.asString()) ? RadioBiasModelType.RELATIVE : RadioBiasModelType.STANDARD;
    }
}
