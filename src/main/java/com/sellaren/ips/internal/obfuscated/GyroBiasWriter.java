/*
 * Serializes a GyroBias to a string with GyroBias.GyroBiasAdapter. It is the write step of the
 * gyroBias setting and the counterpart of GyroBiasReader.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GyroBiasWriter extends Lambda<String> implements Transform<GyroBias, String> {
    public static final GyroBiasWriter INSTANCE = new GyroBiasWriter();

    GyroBiasWriter() {
        super(1);
    }

    @Override
    public final String invoke(GyroBias it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            String json = new GyroBias.GyroBiasAdapter().toJson((JsonModel) it);
            // A null result from the adapter raises an exception here, so callers only ever
            // receive a non-null string.
            Intrinsics.checkNotNullExpressionValue(json, "GyroBiasImpl.Builder().writeObjectToString(it)");
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception from the adapter without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
