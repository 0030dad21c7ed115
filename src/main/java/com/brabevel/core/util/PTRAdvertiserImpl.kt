/*
 * Keeps listeners in a synchronized hash set, so a listener added twice is held once; advertise
 * hands each stored listener to the given ListenerConsumer.
 */
package com.brabevel.core.util

import com.brabevel.ListenerConsumer
import com.brabevel.core.management.interfaces.Advertiser
import java.util.Collections
import java.util.HashSet

open class PTRAdvertiserImpl<T> : Advertiser<T> {

    @JvmField
    val listeners = Collections.synchronizedSet(HashSet<T>())

    override fun addListener(listener: T) {
        listeners.add(listener)
    }

    override fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    fun advertise (advertiserFunction: ListenerConsumer<T>) {
        // Iterating a synchronized set requires holding its lock; concurrent adds and removes wait
        // until the loop finishes.
        synchronized(listeners) {
            for (listener in listeners) {
                advertiserFunction.advertise(listener)
            }
        }
    }
}
