package com.sellaren.ips.internal;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.internal.obfuscated.Callback;

/**
 * Adapts a Callback to Runnable for Handler. Callbacks return Unit.INSTANCE, and the result goes
 * through the not-null check.
 */
final class ActionRunnable implements Runnable {
    private final Callback action;

    ActionRunnable(Callback action) {
        super();
        this.action = action;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(), "invoke(...)");
    }
}
