package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.Subscription;

public abstract class ListenerRegistry2<TListener> {

    private final ListenerSet<TListener> listeners = new ListenerSet<>();

    /**
     * Subscribe to events
     * @param listener The listener to subscribe
     * @return A subscription that can be used to unsubscribe
     */
    public final Subscription subscribe(TListener listener) {
        // The returned subscription disposes the listener entry when unsubscribe is called.
        return AndroidSdkSubscriptionKt.toAndroidSdkSubscription(listeners.addListener(listener));
    }

    /**
     * Runs f once for every currently registered listener.
     */
    protected final void addAction(Transform<? super TListener, Unit> f) {
        Intrinsics.checkNotNullParameter(f, "f");
        listeners.forEach((Transform) new ListenerCallback(f));
    }
}
