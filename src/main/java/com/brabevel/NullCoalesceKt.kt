package com.brabevel

/**
 * The block runs only when the receiver is null, and its result is returned in that case.
 */
infix fun <R> R?.coalesce(block: () -> R): R {
    return this ?: block()
}

@JvmName("coalesceValue")
fun <R> coalesce(value: R?, block: () -> R): R = value.coalesce(block)

@JvmName("orElseValue")
fun <R> orElse(value: R?, block: () -> R): R = value.coalesce(block)

infix fun <R> R?.orElse(block: () -> R): R = this.coalesce(block)
