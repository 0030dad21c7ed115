/*
 * Generic add and remove of listeners, implemented by the managers and widgets for their own
 * listener type.
 */
package com.brabevel.core.management.interfaces

/**
 * Something that listeners of type [T] can be added to and removed from.
 */
interface Advertiser<T> {
    fun addListener(listener: T)

    fun removeListener(listener: T)
}
