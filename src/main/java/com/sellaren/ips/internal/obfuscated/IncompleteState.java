package com.sellaren.ips.internal.obfuscated;

/**
 * Marker for the states of a task that has not finished yet (such as {@link ActiveState}). It
 * declares nothing; the singleton states are told apart by identity.
 */
interface IncompleteState {
}
