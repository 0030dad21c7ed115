/*
 * Supplies the shared PositionVariabilityComputerDebugLogger to the lazy value in that class:
 * invoke takes no arguments and returns the instance kept in
 * PositionVariabilityComputerDebugLogger.Holder.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Lambda;

final class PositionVariabilityComputerDebugLoggerProvider extends Lambda implements com.sellaren.ips.internal.obfuscated.Callback {
    public static final PositionVariabilityComputerDebugLoggerProvider INSTANCE = new PositionVariabilityComputerDebugLoggerProvider();

    PositionVariabilityComputerDebugLoggerProvider() {
        // Arity zero matches the no-argument invoke that the lazy initializer calls.
        super(0);
    }

    public final PositionVariabilityComputerDebugLogger getLogger() {
        return PositionVariabilityComputerDebugLogger.Holder.INSTANCE.getLogger();
    }

    @Override
    public Object invoke() {
        return this.getLogger();
    }
}
