/*
 * Sealed, so a when over Left and Right needs no else branch; each side uses Nothing as its unused
 * type parameter.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * A value that is either a failure ([Left], holding [a]) or a result ([Right], holding [b]).
 */
sealed class Either<out A, out B> {

    data class Left<out A>(val a: A) : Either<A, Nothing>()

    data class Right<out B>(val b: B) : Either<Nothing, B>()
}
