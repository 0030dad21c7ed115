package com.brabevel

/**
 * The block runs only when the receiver is null, and its result is returned in that case.
 */
fun <R : Any> R?.coalesce(block: () -> R): R {
    return this ?: block()
}
