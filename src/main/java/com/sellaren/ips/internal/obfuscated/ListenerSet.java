/*
 * Thread-safe listener collection. Adds and removes lock on the set, and forEach calls each
 * listener from a copy taken under that lock. Each add returns a Disposable2 registration whose
 * dispose removes that listener once.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ListenerSet<TListener> {
    /**
     * A LinkedHashSet keeps insertion order for notification and ignores a duplicate add.
     */
    private final Set<TListener> listeners = (Set)(new LinkedHashSet());

    public final Disposable2 addListener(TListener listener) {
        Disposable2 registration;
        synchronized(listeners) {
            this.listeners.add(listener);
            // A new registration is returned even for a duplicate add. Disposing any one of them
            // removes the single stored entry.
            registration = (Disposable2)(new ListenerRegistration<>(this, listener));
        }

        return registration;
    }

    public final List<TListener> snapshot() {
        synchronized(listeners) {
            // The copy is made while holding the lock, so it never sees a half-finished add or
            // remove.
            return (List)(new ArrayList((Collection)this.listeners));
        }
    }

    public final void forEach(Transform<? super TListener, Unit> forEach) {
        Intrinsics.checkNotNullParameter(forEach, "f");
        // Listeners are called outside the lock, from the copy. A listener removed during a pass
        // is still called in that pass, and one added during it waits for the next.
        Iterator<TListener> iterator = snapshot().iterator();

        while(iterator.hasNext()) {
            TListener listener = iterator.next();
            forEach.invoke(listener);
        }

    }

    public final void removeListener(TListener listener) {
        synchronized(listeners) {
            this.listeners.remove(listener);
        }
    }

    private static final class ListenerRegistration<TListener> implements Disposable2 {
        private final TListener listener;
        private ListenerSet<TListener> owner;

        public ListenerRegistration(ListenerSet<TListener> owner, TListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void dispose() {
            // The owner is read into a local so the check and the removal use the same reference.
            ListenerSet<TListener> currentOwner = this.owner;
            if (currentOwner != null) {
                currentOwner.removeListener(this.listener);
            }

            // Clearing the owner makes a second dispose a no-op and drops the reference to the
            // set.
            this.owner = (ListenerSet)null;
        }
    }
}
