package com.brabevel

import com.brabevel.core.util.PTRAdvertiserImpl

/**
 * Lets callers pass a lambda run on each listener instead of writing a ListenerConsumer.
 */
fun <T> PTRAdvertiserImpl<T>.advertise(advertiserFunction: T.() -> Unit) {
    this.advertise(object : ListenerConsumer<T> {
        override fun advertise(listener: T) {
            advertiserFunction(listener)
        }
    })
}
