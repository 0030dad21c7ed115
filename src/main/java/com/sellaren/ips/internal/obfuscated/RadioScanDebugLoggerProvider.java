package com.sellaren.ips.internal.obfuscated;
import kotlin.Lazy;

/**
 * Lazy initializer taking no arguments, as super(0) records.
 */
final class RadioScanDebugLoggerProvider extends Lambda2 implements Callback {

    public static final RadioScanDebugLoggerProvider INSTANCE = new RadioScanDebugLoggerProvider();

    RadioScanDebugLoggerProvider() {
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
