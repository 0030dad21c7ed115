/*
 * Base subscriber that owns a list of dependent subscriptions, guarded by its own monitor.
 * unsubscribe sets the flag once and releases the list, and a resource added after that is
 * released immediately.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiver of an {@link Observable}'s values. Resources added with {@link #add(Subscription)} are
 * released when it unsubscribes; values that arrive afterwards are dropped.
 */
public abstract class Subscriber<T> implements Subscription {
    private final List<Subscription> resources = new ArrayList<>();
    private boolean unsubscribed;

    public abstract void onNext(T t);

    /** Adds a resource to release on unsubscribe; released at once if already unsubscribed. */
    public final void add(Subscription resource) {
        // The check and the add share the monitor, so no resource can join the list after
        // unsubscribe has copied it.
        synchronized (this) {
            if (!unsubscribed) {
                resources.add(resource);
                return;
            }
        }
        // Released outside the lock, so the resource's own unsubscribe never runs while this
        // monitor is held.
        resource.unsubscribe();
    }

    public final synchronized boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public final void unsubscribe() {
        List<Subscription> toRelease;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            // The list is copied and cleared under the lock and released after it, so a resource
            // that calls back into this subscriber does not block. A second unsubscribe returns
            // early and releases nothing twice.
            toRelease = new ArrayList<>(resources);
            resources.clear();
        }
        for (Subscription resource : toRelease) {
            resource.unsubscribe();
        }
    }
}
