package com.sellaren.ips.internal.obfuscated;

public final class RadioResidualMethodIosParser extends Lambda2<Object> implements Transform<String, Object> {
    public static final RadioResidualMethodIosParser INSTANCE = new RadioResidualMethodIosParser();

    public RadioResidualMethodIosParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Object transform(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, RadioBiasModelType.class);
    }
}
