/*
 * Implements a small push stream. create stores an OnSubscribe, and each subscribe wraps the
 * consumer in a fresh Subscriber, runs OnSubscribe with it through subscribeActual, and returns
 * that subscriber as the Subscription. Values reach the consumer only while that subscriber is not
 * unsubscribed. observeOn builds a new stream that subscribes upstream and posts each value to the
 * scheduler.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A stream of values. Each subscription runs the stream's {@link OnSubscribe} function with a new
 * {@link Subscriber}; values pushed to that subscriber reach the subscribing consumer until the
 * returned subscription is unsubscribed.
 */
public class Observable<T> {

    /** Starts delivering values to a new subscriber. */
    public interface OnSubscribe<T> extends Action1<Subscriber<? super T>> {
    }

    private final OnSubscribe<T> onSubscribe;

    protected Observable(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<>(onSubscribe);
    }

    /** Connects the subscriber to the source of values. */
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        onSubscribe.call(subscriber);
    }

    public final Subscription subscribe(final Consumer<? super T> consumer) {
        Subscriber<T> subscriber = new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                if (!isUnsubscribed()) {
                    consumer.accept(t);
                }
            }
        };
        // subscribeActual runs the source on the calling thread, so values pushed synchronously
        // arrive before subscribe returns.
        subscribeActual(subscriber);
        return subscriber;
    }

    public final Subscription subscribe(final Action1<? super T> action) {
        return subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) {
                action.call(t);
            }
        });
    }

    /** The same values, delivered through the scheduler. */
    public final Observable<T> observeOn(final Scheduler scheduler) {
        return create(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // The upstream Subscription is handed to the downstream subscriber's add, tying
                // the two subscriptions together.
                subscriber.add(subscribe(new Consumer<T>() {
                    @Override
                    public void accept(final T t) {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again when the task runs, because the downstream
                                // subscriber may have unsubscribed between scheduling and running.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(t);
                                }
                            }
                        });
                    }
                }));
            }
        });
    }
}
