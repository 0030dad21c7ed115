/*
 * Callbacks that tell a listener a card, given by its id, has appeared or disappeared.
 */
package com.ixvetra.wex.issgroup.kiosk

interface CardListener {
    fun cardAppeared(cardId: String)

    fun cardDisappeared(cardId: String)
}
