/*
 * Supplies the shared AdaptiveFrequencyDebugLogger to the lazy value: invoke takes no arguments
 * and returns the instance stored in AdaptiveFrequencyDebugLogger.Holder.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;

final class AdaptiveFrequencyDebugLoggerProvider extends Lambda implements Callback {

    public static final AdaptiveFrequencyDebugLoggerProvider INSTANCE = new AdaptiveFrequencyDebugLoggerProvider();

    AdaptiveFrequencyDebugLoggerProvider() {
        // Arity zero matches the no-argument invoke that the lazy value calls.
        super(0);
    }

    public final AdaptiveFrequencyDebugLogger getLogger() {
        return AdaptiveFrequencyDebugLogger.Holder.INSTANCE.getLogger();
    }

    @Override
    public Object invoke() {
        return getLogger();
    }
}
