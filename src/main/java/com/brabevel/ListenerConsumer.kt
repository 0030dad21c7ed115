package com.brabevel

/**
 * A wrapper interface for listener functionality with a single function, [advertise], that we
 * call.
 */
@FunctionalInterface
fun interface ListenerConsumer<T> {
    /**
     * Called once for each registered listener when an event is advertised.
     */
    fun advertise(listener: T)
}
