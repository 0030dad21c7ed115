/*
 * Writes a RadioBiasModelType as its label for the radioResidualMethodIos setting.
 * getExtraSerializedPairs in RadioSettings emits the same getLabel text under the legacy key.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RadioResidualMethodIosNameWriter extends Lambda<String> implements Transform<RadioBiasModelType, String> {
    public static final RadioResidualMethodIosNameWriter INSTANCE = new RadioResidualMethodIosNameWriter();

    RadioResidualMethodIosNameWriter() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final String invoke(RadioBiasModelType radioBiasModelType) {
        String name = radioBiasModelType.getLabel();
        // Throws if getLabel returns null, so the setting never receives a null string.
        Intrinsics.checkNotNullExpressionValue(name, "it.parsingName()");
        return name;
    }
}
