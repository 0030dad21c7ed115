/*
 * Wraps a lambda, either a receiver lambda or a plain one, in a ListenerConsumer and passes it to
 * the advertiser's own advertise method; the top-level advertiseWith lets Java callers reach the
 * same path through a static name.
 */
package com.brabevel

import com.brabevel.core.util.PTRAdvertiserImpl

fun <T> PTRAdvertiserImpl<T>.advertise(advertiserFunction: T.() -> Unit) {
    this.advertise(object : ListenerConsumer<T> {
        override fun advertise(listener: T) {
            advertiserFunction(listener)
        }
    })
}

/**
 * Runs the function on each listener.
 */
fun <T> PTRAdvertiserImpl<T>.advertiseWith(advertiserFunction: (T) -> Unit) {
    this.advertise(ListenerConsumer { listener -> advertiserFunction(listener) })
}

@JvmName("advertiseWithAdvertiser")
fun <T> advertiseWith(advertiser: PTRAdvertiserImpl<T>, advertiserFunction: (T) -> Unit) {
    advertiser.advertiseWith(advertiserFunction)
}

/**
 * Runs the lambda on each listener that is not null.
 */
fun <T : Any> PTRAdvertiserImpl<T?>.notifyEach(advertiserFunction: (T) -> Unit) {
    // Null listeners are skipped by the safe call, so the lambda only ever gets a non-null value.
    this.advertise(ListenerConsumer { listener -> listener?.let(advertiserFunction) })
}
