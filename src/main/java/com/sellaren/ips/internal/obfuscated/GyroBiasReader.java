/*
 * Reads a GyroBias from its string form through GyroBias.GyroBiasAdapter, and serves as the parse
 * step of the gyroBias setting.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GyroBiasReader extends Lambda<GyroBias> implements Transform<String, GyroBias> {
    public static final GyroBiasReader INSTANCE = new GyroBiasReader();

    GyroBiasReader() {
        super(1);
    }

    @Override
    public final GyroBias invoke(String it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            JsonModel parsedBias = new GyroBias.GyroBiasAdapter().parse(it);
            // A null result from the adapter raises an exception here instead of passing null on.
            // The cast below then assumes the parsed model is a GyroBias.
            Intrinsics.checkNotNullExpressionValue(parsedBias, "GyroBiasImpl.Builder().readObjectFromString(it)");
            return (GyroBias) parsedBias;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception from the adapter without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
