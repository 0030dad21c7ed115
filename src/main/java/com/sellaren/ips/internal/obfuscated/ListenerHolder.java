/*
 * Base class that owns a ListenerSet and offers register, unregister and a protected
 * forEachListener for subclasses to notify every registered listener.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class ListenerHolder<TListener> {

    private final ListenerSet<TListener> listeners = new ListenerSet <
            TListener> ();

    public final Disposable2 register(TListener listener) {
        return this.listeners.addListener(listener);
    }

    protected final void forEachListener(Transform<? super TListener, Unit>forEach) {
        Intrinsics.checkNotNullParameter(forEach, "f");
        // The callback is wrapped in a ListenerWrapper. ListenerSet iterates over a snapshot, so
        // listeners may register or unregister during notification.
        this.listeners.forEach((Transform)(new ListenerWrapper(forEach)));
    }

    public final void unregister(TListener listener) {
        this.listeners.removeListener(listener);
    }

}
