/*
 * Supplies the shared RadioScanDebugLogger to that class's lazy value: invoke takes no arguments
 * and returns the instance kept in RadioScanDebugLogger.Holder.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;

final class RadioScanDebugLoggerProvider extends Lambda implements Callback {

    public static final RadioScanDebugLoggerProvider INSTANCE = new RadioScanDebugLoggerProvider();

    RadioScanDebugLoggerProvider() {
        // Arity zero matches the no-argument invoke.
        super(0);
    }

    public final RadioScanDebugLogger getLogger() {
        return RadioScanDebugLogger.Holder.INSTANCE.getLogger();
    }

    @Override
    public Object invoke() {
        return getLogger();
    }
}
