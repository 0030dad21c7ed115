/*
 * Lets a plain lambda act as a PTRSearchButton listener by wrapping it in a Listener that forwards
 * each event unchanged.
 */
@file:JvmName("PTRSearchButtonKt")

package com.brabevel.core.map.widget.search

fun PTRSearchButton.addListener(op: (eventType: PTRSearchButton.EventType, button: PTRSearchButton) -> Unit) {
    addListener(object : PTRSearchButton.Listener {
        override fun onButtonEvent(eventType: PTRSearchButton.EventType, view: PTRSearchButton) {
            op(eventType, view)
        }
    })
}
