/*
 * Broadcasts each emitted value to the subscribers registered at that moment. Subscribing adds the
 * subscriber and attaches a removal action, so unsubscribing takes it out of the list. fail
 * records the error, unsubscribes everyone, and turns later emits and subscriptions into no-ops.
 * The error is never passed to subscribers; it is only readable through getFailure.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An {@link Observable} whose values are pushed with {@link #emit(Object)} to everyone subscribed
 * at that moment. After {@link #fail(Throwable)} the stream has ended: subscribers are dropped and
 * later values are ignored.
 */
public class EventSubject<T> extends Observable<T> {
    /**
     * Copy-on-write, so emit iterates a snapshot: a subscriber that unsubscribes inside onNext
     * removes itself without disturbing the loop.
     */
    private final CopyOnWriteArrayList<Subscriber<? super T>> subscribers = new CopyOnWriteArrayList<>();
    private volatile Throwable failure;

    protected EventSubject() {
        super(null);
    }

    public static <T> EventSubject<T> create() {
        return new EventSubject<>();
    }

    @Override
    protected void subscribeActual(final Subscriber<? super T> subscriber) {
        // A subscriber arriving after fail is unsubscribed at once and never added.
        if (failure != null) {
            subscriber.unsubscribe();
            return;
        }
        subscribers.add(subscriber);
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                subscribers.remove(subscriber);
            }
        }));
    }

    public void emit(T value) {
        if (failure != null) {
            return;
        }
        for (Subscriber<? super T> subscriber : subscribers) {
            subscriber.onNext(value);
        }
    }

    public void fail(Throwable error) {
        // Set before the loop, so an emit made while subscribers are being unsubscribed already
        // returns early.
        failure = error;
        for (Subscriber<? super T> subscriber : subscribers) {
            subscriber.unsubscribe();
        }
        subscribers.clear();
    }

    public Throwable getFailure() {
        return failure;
    }
}
