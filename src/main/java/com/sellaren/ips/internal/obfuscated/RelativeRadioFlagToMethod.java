package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

final class RelativeRadioFlagToMethod extends Lambda2<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RelativeRadioFlagToMethod INSTANCE = new RelativeRadioFlagToMethod();

    RelativeRadioFlagToMethod() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final RadioBiasModelType invoke(String str) {
        String input = str;
        Intrinsics2.checkParameterIsNotNull(input, "");
        return Intrinsics2.areEqual((Object) input, (Object) JsonToken.VALUE_TRUE.asString()) ? RadioBiasModelType.RELATIVE : RadioBiasModelType.STANDARD;
    }
}
