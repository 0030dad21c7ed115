/*
 * Clears the collection, then adds every element of the other.
 */
@file:JvmName("CollectionExtensionsKt")

package com.brabevel

fun <T> MutableCollection<T>.replaceAll(otherCollection: Collection<T>) {
    clear()
    addAll(otherCollection)
}
