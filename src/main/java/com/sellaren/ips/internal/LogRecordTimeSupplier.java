/*
 * Builds a new LogRecordTime on each invoke through a no-argument callback;
 * PositioningEngineFactory hands the single shared instance to LocationLogger.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.Callback;
import com.sellaren.ips.internal.obfuscated.LogRecordTime;
import kotlin.jvm.internal.Lambda;

final class LogRecordTimeSupplier extends Lambda implements Callback {
    public final static LogRecordTimeSupplier instance = new LogRecordTimeSupplier();

    public final LogRecordTime create() {
        return new LogRecordTime();
    }

    @Override
    public Object invoke() {
        return create();
    }

    LogRecordTimeSupplier() {
        // Arity 0 tells the Kotlin Lambda base that the callback takes no arguments.
        super(0);
    }
}
