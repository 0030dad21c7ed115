/*
 * Holds the coroutine scope and the dispatcher used for background work, both required to be
 * non-null. The no-argument constructor fills both from Dispatchers.getDefault(), and the scope is
 * a new CoroutineScope built on that dispatcher.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineConfig {
    private CoroutineDispatcher backgroundDispatcher;
    private CoroutineScope coroutineScope;

    public CoroutineConfig(CoroutineScope coroutineScope2, CoroutineDispatcher backgroundDispatcher2) {
        Intrinsics.checkNotNullParameter(coroutineScope2, "coroutineScope");
        Intrinsics.checkNotNullParameter(backgroundDispatcher2, "backgroundDispatcher");
        this.coroutineScope = coroutineScope2;
        this.backgroundDispatcher = backgroundDispatcher2;
    }

    public final CoroutineScope getCoroutineScope() {
        return this.coroutineScope;
    }

    public final CoroutineDispatcher getBackgroundDispatcher() {
        return this.backgroundDispatcher;
    }

    public CoroutineConfig() {
        this(null, null, 3, null);
    }

    // Bits set in mask select the default value for the matching argument.
    public CoroutineConfig(CoroutineScope coroutineScope2, CoroutineDispatcher backgroundDispatcher2, int mask, DefaultConstructorMarker marker) {
        // The no-argument constructor passes mask 3 (bits 1 and 2), so both nulls are replaced.
        // Mask 1 alone would keep the given dispatcher. Every default scope is newly built, so two
        // default configs do not share one scope.
        this((mask & 1) != 0 ? CoroutineScopeKt.CoroutineScope((CoroutineContext) Dispatchers.getDefault()) : coroutineScope2, (mask & 2) != 0 ? Dispatchers.getDefault() : backgroundDispatcher2);
    }
}
