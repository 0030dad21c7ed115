/*
 * Replaying subject: onNext stores the value and then emits it, and subscribeActual registers the
 * subscriber and then sends it the stored value. Both run under one lock, so an emission cannot
 * slip in between a subscriber's registration and its replay.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * An {@link EventSubject} that keeps its latest value and hands it to each new subscriber first.
 */
public class StreamSubject<T> extends EventSubject<T> {
    private final Object lock = new Object();
    /**
     * Kept apart from latest so that a null value that was emitted can be told from no value at
     * all.
     */
    private boolean hasValue;
    private T latest;

    protected StreamSubject() {
    }

    public static <T> StreamSubject<T> create() {
        return new StreamSubject<>();
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        synchronized (lock) {
            super.subscribeActual(subscriber);
            if (hasValue && !subscriber.isUnsubscribed()) {
                subscriber.onNext(latest);
            }
        }
    }

    public void onNext(T value) {
        synchronized (lock) {
            latest = value;
            hasValue = true;
            emit(value);
        }
    }
}
